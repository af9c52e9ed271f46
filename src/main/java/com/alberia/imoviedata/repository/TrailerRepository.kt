/*
 * Marker interface with no members, implemented by TrailerRepositoryImpl.
 */
package com.alberia.imoviedata.repository

interface TrailerRepository
