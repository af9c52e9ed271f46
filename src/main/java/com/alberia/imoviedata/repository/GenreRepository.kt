/*
 * Marker interface with no members, implemented by GenreRepositoryImpl.
 */
package com.alberia.imoviedata.repository

interface GenreRepository
