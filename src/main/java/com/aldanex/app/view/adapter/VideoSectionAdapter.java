package com.aldanex.app.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.aldanex.app.R;
import com.aldanex.app.data.VideoFeed;

import java.util.ArrayList;

/**
 * Adaptador del spinner con las secciones de video disponibles.
 */
public class VideoSectionAdapter extends ArrayAdapter<VideoFeed> {

    //LayoutInflater
    private LayoutInflater inflater;

    /**
     * Constructor se llena el adapter con la informacion base de cada una de las secciones
     */
    public VideoSectionAdapter(Context context, ArrayList<VideoFeed> data) {
        // Resource 0 is safe because both getView and getDropDownView inflate their own layout, so
        // ArrayAdapter's default view creation is never used.
        super(context, 0);
        addAll(data);
        inflater = LayoutInflater.from(context);
    }

    /**
     * Obtiene la informacion de la seccion en le item
     */
    @Nullable
    @Override
    public VideoFeed getItem(int position) {
        return super.getItem(position);
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflate a new view when there is none to reuse
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.spinner_item, parent, false);
        }

        VideoFeed currentItem = getItem(position);

        // Set the text
        TextView name = (TextView) convertView.findViewById(R.id.nav_spinner_item);
        // The item is assumed to be non-null. A null entry in data would throw here.
        name.setText(currentItem.name);

        return convertView;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.spinner_item, parent, false);
        }

        VideoFeed currentItem = getItem(position);

        // Set the text
        TextView name = (TextView) convertView.findViewById(R.id.nav_spinner_item);
        name.setText(currentItem.name);

        // Set the icon
        name.setCompoundDrawablesWithIntrinsicBounds(currentItem.iconRes, 0, 0, 0);
        name.setCompoundDrawablePadding(15);

        return convertView;
    }
}
