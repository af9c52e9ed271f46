/*
 * Marker interface with no members, implemented by ProductionRepositoryImpl.
 */
package com.alberia.imoviedata.repository

interface ProductionRepository
