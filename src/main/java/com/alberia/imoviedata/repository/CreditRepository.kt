/*
 * Marker interface with no members, implemented by CreditRepositoryImpl.
 */
package com.alberia.imoviedata.repository

interface CreditRepository
