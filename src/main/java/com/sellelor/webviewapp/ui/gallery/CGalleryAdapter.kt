/*
 * Feeds the gallery's RecyclerView with one tile per picture file. Each bind loads either the
 * thumbnail or the picture with Glide. Each bind also installs a click handler that first reports
 * the file and its position through onClick, then launches the viewer. The viewer is launched
 * through the host activity's result launcher, which lets the gallery react when the viewer
 * returns.
 */
package com.sellelor.webviewapp.ui.gallery

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.sellelor.webviewapp.R
import java.io.File

/**
 * Gallery grid. Shows each picture's thumbnail (gallery/thumb/<same name>, else the picture) and
 * opens it in SingleImageViewer through the gallery's launcher, so the gallery reloads after a
 * delete.
 */
class CGalleryAdapter(
    val files: ArrayList<File>,
    val onClick: (File, Int) -> Unit
) : RecyclerView.Adapter<CGalleryAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val imgThumb: ImageView = view.findViewById(R.id.imgThumb)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.adapter_item_gallery, parent, false))

    override fun getItemCount() = files.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val file = files[position]
        // For a picture at gallery/a.png, this points to gallery/thumb/a.png, built from the
        // picture's folder and file name.
        val thumb = File(File(file.parentFile, "thumb"), file.name)
        // Glide.with(view) ties the load to that view, so rebinding a recycled holder replaces its
        // previous request.
        Glide.with(holder.imgThumb).load(if (thumb.exists()) thumb else file).into(holder.imgThumb)
        holder.itemView.setOnClickListener {
            // The position is read at tap time, so it reflects moves made since binding.
            onClick(file, holder.bindingAdapterPosition)
            // The cast assumes the adapter is shown inside ColorGalleryActivity; any other host
            // throws ClassCastException here.
            val activity = holder.itemView.context as ColorGalleryActivity
            activity.activityResultLauncher.launch(
                Intent(activity, SingleImageViewer::class.java).putExtra("file", file)
            )
        }
    }
}
