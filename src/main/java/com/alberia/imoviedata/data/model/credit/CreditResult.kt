/*
 * Holds a movie's cast and crew lists; either list may be null.
 */
package com.alberia.imoviedata.data.model.credit

class CreditResult {
    var cast: List<Credit>? = null
    var crew: List<Crew>? = null
}
