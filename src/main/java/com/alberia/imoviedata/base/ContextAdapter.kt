package com.alberia.imoviedata.base

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

/*
 * Base adapter that keeps a reference to a context
 */

abstract class ContextAdapter<V : RecyclerView.ViewHolder> protected constructor(protected val context: Context) : RecyclerView.Adapter<V>()
