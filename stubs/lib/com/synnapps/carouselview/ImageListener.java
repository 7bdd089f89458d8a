/*
 * Stand-in for the CarouselView library, which no registry serves: a small working replacement
 * with the members the app calls. It shows one page per image, each filled through the
 * ImageListener, with a "current / count" indicator at the gravity asked for.
 */
package com.synnapps.carouselview;

import android.widget.ImageView;

public interface ImageListener {
    void setImageForPosition(int position, ImageView imageView);
}
