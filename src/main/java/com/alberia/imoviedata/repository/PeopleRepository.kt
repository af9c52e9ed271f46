/*
 * Marker interface with no members, implemented by PeopleRepositoryImpl.
 */
package com.alberia.imoviedata.repository

interface PeopleRepository
