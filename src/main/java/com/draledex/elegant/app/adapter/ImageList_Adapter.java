/*
 * Shows a scrolling list of images named by the strings in imageNames, each downloaded over HTTP
 * with Volley from a fixed base path plus its name. Binding a row starts a download and tags the
 * row's ImageView with the URL, so a late response can be matched to the row. Tapping the image
 * opens a dialog that downloads the same file again for a larger view. Every download gets its own
 * request queue, which stopWhenDone shuts once that one request finishes.
 */
package com.draledex.elegant.app.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;
import com.draledex.elegant.app.R;

import java.util.ArrayList;

public class ImageList_Adapter extends RecyclerView.Adapter<ImageList_Adapter.ViewHolder> {
    private ArrayList<String> imageNames;
    private Context _ctx;

    public ImageList_Adapter(Context applicationContext, ArrayList<String> imageNames) {
        this.imageNames = imageNames;
        this._ctx = applicationContext;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item, null);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {

        // Names are appended as they are, without escaping; for a name a.jpg the URL is the base
        // path followed by a.jpg.
        final String url = "http://images.example/pujaapi/pujaimage/" + imageNames.get(position);
        // The row shows no image until its own arrives; one for an earlier binding is dropped.
        viewHolder.ivImage.setImageDrawable(null);
        viewHolder.ivImage.setTag(url);
        // Width and height 0 ask Volley to decode the bitmap without scaling it down.
        ImageRequest request = new ImageRequest(url,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        // Example: a row bound to position 3 is recycled for position 7 before
                        // image 3 arrives; the tag now holds image 7's URL, so image 3's bitmap is
                        // not set.
                        if (url.equals(viewHolder.ivImage.getTag())) {
                            viewHolder.ivImage.setImageBitmap(bitmap);
                        }
                    }
                }, 0, 0, null,
                new Response.ErrorListener() {
                    // Failures are dropped, so the row stays without an image.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });



        // stopWhenDone registers its finish listener before add(), so the request cannot finish
        // before the queue is watched.
        stopWhenDone(Volley.newRequestQueue(_ctx)).add(request);

        viewHolder.ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured at this binding; the listener is replaced on each
                // bind, so it follows the row's latest item.
                viewBigImage(_ctx, imageNames.get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        return imageNames.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;

        public ViewHolder(View view) {
            super(view);

            ivImage = view.findViewById(R.id.ivImage);

        }
    }


    private void viewBigImage(Context context, String imageName) {
        final Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.image_view);

        final ImageView ivBigImage = dialog.findViewById(R.id.ivBigImage);

        String url = "http://images.example/pujaapi/pujaimage/" + imageName;

        // No tag check is needed here, since the dialog's ImageView serves only this one image.
        ImageRequest request = new ImageRequest(url,
                new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap bitmap) {
                        ivBigImage.setImageBitmap(bitmap);
                    }
                }, 0, 0, null,
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });

        stopWhenDone(Volley.newRequestQueue(context)).add(request);


        TextView tvCancel = dialog.findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // The dialog is shown at once; the image fills in whenever the response arrives.
        dialog.show();
    }

    /** Each queue serves one image, so its threads stop once that request is done. */
    private static RequestQueue stopWhenDone(final RequestQueue queue) {
        queue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Bitmap>() {
            @Override
            public void onRequestFinished(Request<Bitmap> request) {
                // Called whether the request delivered a bitmap or failed.
                queue.stop();
            }
        });
        return queue;
    }

}
