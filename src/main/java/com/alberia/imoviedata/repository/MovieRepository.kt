/*
 * Marker interface with no members, implemented by MovieRepositoryImpl.
 */
package com.alberia.imoviedata.repository

interface MovieRepository
