package br.org.fenletix.guiauol.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import br.org.fenletix.guiauol.R;
import br.org.fenletix.guiauol.listener.ImageDownloadListener;
import br.org.fenletix.guiauol.manager.ImageDownloader;
import br.org.fenletix.guiauol.manager.bean.ImageBean;
import br.org.fenletix.guiauol.util.UtilString;

import java.util.ArrayList;
import java.util.List;

/**
 * This class should be used by Gallery idiom to control movie pictures on
 * movie details screen.
 * 
 */
public class MovieGalleryAdapter extends BaseAdapter {

    /**
     * Throttles image downloads. At most MAX_TASKS (3) tasks may download at once, and the rest
     * poll every 200 ms until a slot frees or they are cancelled. The counter and list are static,
     * so the limit is shared by every instance of this adapter.
     */
    private static class ImageLoaderTask extends AsyncTask<Object, Void, Void> {

        /**
         * Max number of tasks running at the same time
         */
        private final static int MAX_TASKS = 3;
        /**
         * Default wait time for downloads in milliseconds
         */
        private final static int TASK_WAIT_TIME = 200;
        /**
         * Image loader tasks lock object
         */
        private final static Object LIST_LOCK_OBJECT = new Object();
        /**
         * Running tasks counter lock object
         */
        private final static Object EXEC_LOCK_OBJECT = new Object();
        /**
         * List of executing and waiting tasks
         */
        private final static List<ImageLoaderTask> mExecutingTasks = new ArrayList<ImageLoaderTask>();
        /**
         * Current number of running downloader tasks
         */
        private static int mNumOfTasks = 0;
        /**
         * Image downloader instance
         */
        private final ImageDownloader imageDownloader = new ImageDownloader();

        /**
         * Loads a new image to the image view in an async way
         * 
         * @param imageURL - image url
         * @param imageView - image view that should receive the image
         * @param context - context
         * @param downloadDelay - time the task should wait before start
         */
        public static void loadImage(final String imageURL, final ImageView imageView, final Context context, long downloadDelay) {

            /*
             * Validate URL
             */
            final boolean isLinkValid = (imageURL != null && imageURL.trim().length() > 0) ? true
                : false;

            /*
             * If URL is valid, then execute task
             */
            if (isLinkValid && imageView != null) {
                // The task is registered before execute, so cancelAllTasks can reach it while it
                // is still waiting for a slot.
                final ImageLoaderTask imageLoaderTask = new ImageLoaderTask();
                synchronized (LIST_LOCK_OBJECT) {
                    ImageLoaderTask.mExecutingTasks.add(imageLoaderTask);
                }
                
                // The argument order must match the casts in doInBackground: String, ImageView,
                // Context, Long. The delay is boxed because the params are Objects.
                imageLoaderTask.execute(imageURL, imageView, context, Long.valueOf(downloadDelay));
            }
        }

        /**
         * Cancel all running and waiting tasks
         */
        public static void cancelAllTasks() {
            // Iterates under the list lock so the callbacks cannot remove entries mid-loop.
            // cancel(true) interrupts the worker, so a task sleeping in the wait loop wakes early
            // and sees the cancellation.
            synchronized (ImageLoaderTask.LIST_LOCK_OBJECT) {
                for (final ImageLoaderTask task : mExecutingTasks) {
                    task.cancel(true);
                }
            }
        }

        @Override
        protected Void doInBackground(final Object... params) {
            boolean wait = false;
            // The check and the increment share one lock, so two tasks cannot both take the last
            // slot. With 3 tasks running, a fourth sees 3 >= 3 and sleeps 200 ms before trying
            // again.
            do {
                synchronized (ImageLoaderTask.EXEC_LOCK_OBJECT) {
                    wait = ImageLoaderTask.mNumOfTasks >= ImageLoaderTask.MAX_TASKS;
                    if (!wait) {
                        ImageLoaderTask.mNumOfTasks++;
                    }
                }

                // An interrupt from cancel(true) only ends the sleep early. The loop condition
                // then stops the wait.
                if (wait) {
                    try {
                        Thread.sleep(ImageLoaderTask.TASK_WAIT_TIME);
                    } catch (final InterruptedException e) {
                        // empty
                    }
                }
            } while (wait && !this.isCancelled());

            if (this.isCancelled()) {
                // A cancelled task releases its slot here, if it took one, because no download
                // callback will run for it.
                if (!wait) {
                    synchronized (ImageLoaderTask.EXEC_LOCK_OBJECT) {
                        ImageLoaderTask.mNumOfTasks--;
                    }
                }
            } else {
                final String imageLink = (String) params[0];
                final ImageView imageView = (ImageView) params[1];
                final Context context = (Context) params[2];
                // Unboxes the Long that loadImage passed in.
                final long delay = (Long) params[3];

                if (delay > 0L) {
                    try {
                        Thread.sleep(delay);
                    } catch (final InterruptedException e) {
                        // Empty
                    }
                }

                // The slot taken above is released only in the listener callbacks. Every download
                // outcome must reach one of them, or the counter stays raised and later tasks wait
                // forever.
                this.imageDownloader.download(imageLink, imageView, context,
                    new ImageDownloadListener() {

                        @Override
                        public void onImageCompleted(String imageURL, final Bitmap b) {

                            /*
                             * If task is not canceled, then we can make changes to user
                             * interface
                             */
                            if (!ImageLoaderTask.this.isCancelled()) {
                                // The context given to loadImage must be an Activity. The
                                // ImageView may only be changed on the UI thread, so the update is
                                // posted there.
                                final Activity activity = (Activity) context;

                                activity.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        imageView.setImageBitmap(b);
                                        // The "downloaded" tag replaces the URL tag. getView
                                        // compares against this exact literal to avoid loading the
                                        // same image again.
                                        imageView.setTag("downloaded");
                                    }
                                });
                            }

                            // The slot and the list entry are released even when the task was
                            // cancelled, so waiting tasks can proceed.
                            synchronized (ImageLoaderTask.EXEC_LOCK_OBJECT) {
                                ImageLoaderTask.mNumOfTasks--;
                            }

                            synchronized (ImageLoaderTask.LIST_LOCK_OBJECT) {
                                ImageLoaderTask.mExecutingTasks.remove(ImageLoaderTask.this);
                            }
                        }

                        @Override
                        public void onImageDownloadError(String errorMessage, String strPath) {
                            synchronized (ImageLoaderTask.EXEC_LOCK_OBJECT) {
                                ImageLoaderTask.mNumOfTasks--;
                            }

                            synchronized (ImageLoaderTask.LIST_LOCK_OBJECT) {
                                ImageLoaderTask.mExecutingTasks.remove(ImageLoaderTask.this);
                            }
                        }

                        @Override
                        public void onImageCompleted(String imageURL, Bitmap b, ImageView img) {

                        }
                    });
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            synchronized (ImageLoaderTask.LIST_LOCK_OBJECT) {
                ImageLoaderTask.mExecutingTasks.remove(this);
            }
        }

    }

    /**
     * Adapter activity context.
     */
    private Context                     mContext              = null;

    /**
     * Current gallery selected position.
     * 
     * Used to determine which images (selected, previous and next) should be downloaded.
     */
    private int                         mCurrentSelectedPosition;

    /**
     * Data content that will be processed by this adapter
     */
    private List<ImageBean>             mResourcesData;

    /**
     * XML layout that will be used to layout and fill each list item view
     */
    private int                         mLayoutID             = 0;

    /**
     * View map filled with current processed views (in memory).
     * 
     * This allow reusing pre-processed views if screen pointer has not changed
     */
    private final List<View>            mViewItems;

    /**
     * Album Title to be presented at image Number
     */
    private String                      mAlbumTitle           = null;

    /**
     * List of image views that receive the gallery pictures
     */
    private final List<ImageView>       mViewImageItems;

    /**
     * Layout inflater instance.
     */
    private final LayoutInflater        mInflater;

    /**
     * Value to discover if galeries 'selected' item has changed
     */
    private ViewGroup                   mParent;

    /**
     * OnClick listener asociated to zoom button
     */
    private View.OnClickListener        mZoomListener         = null;

    /**
     * Adapter constructor
     * 
     * @param context - Activity context instance.
     * @param data - Screens list of event resources.
     * @param resourceID - Layout resource id.
     * @param albumTitle - Album title shown in the picture legend.
     * @param zoomListener - Click listener asociated to the zoom button. May be null.
     */
    public MovieGalleryAdapter(final Context context, final List<ImageBean> data,
        final int resourceID, String albumTitle, final View.OnClickListener zoomListener) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(this.mContext);
        this.mResourcesData = data;
        this.mLayoutID = resourceID;
        this.mViewItems = new ArrayList<View>();
        this.mViewImageItems = new ArrayList<ImageView>();
        this.mAlbumTitle = albumTitle;
        this.mZoomListener = zoomListener;
    }

    /**
     * 
     * @see android.widget.Adapter#getCount()
     */
    public int getCount() {
        return this.mResourcesData.size();
    }

    /**
     * 
     * @see android.widget.Adapter#getItem(int)
     */
    public Object getItem(int position) {
        return (position >= 0 && position < this.mResourcesData.size()) ? this.mResourcesData
            .get(position) : null;
    }

    /**
     * 
     * @see android.widget.Adapter#getItemId(int)
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * 
     * @see android.widget.BaseAdapter#notifyDataSetChanged()
     */
    @Override
    public void notifyDataSetChanged() {
        // Pending downloads target views built from the old data, so they are cancelled. Clearing
        // mParent makes the next getView rebuild the views.
        ImageLoaderTask.cancelAllTasks();
        mParent = null;
        super.notifyDataSetChanged();
    }

    /**
     * 
     * @see android.widget.BaseAdapter#notifyDataSetInvalidated()
     */
    @Override
    public void notifyDataSetInvalidated() {
        ImageLoaderTask.cancelAllTasks();
        mParent = null;
        super.notifyDataSetInvalidated();
    }

    /**
     * Updates a event list item view content
     * 
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        View view = null;

        // When more tasks are registered than may run, all of them are dropped before new ones are
        // queued, so stale prefetches do not pile up.
        if (ImageLoaderTask.mExecutingTasks.size() > ImageLoaderTask.MAX_TASKS) {
            ImageLoaderTask.cancelAllTasks();
        }

        /*
         * 
         * Determine if current poster is different than the previous one
         */
        if (parent != null) {
            // The parent must be a Gallery. The images to load follow the selected position, not
            // the position being requested.
            this.mCurrentSelectedPosition = ((Gallery) parent).getSelectedItemPosition();

            /*
             * Checks if views should be updated
             */
            if (mParent == null || !mParent.equals(parent)) {
                // Views are refreshed only for a new parent, or after a notify call has cleared
                // mParent.
                mParent = parent;
                updateViews();
            }

            // Neighbours are prefetched too: selection 4 also loads 3 and 5. The bounds checks
            // drop -1 at the start and size at the end. Indexes into mViewImageItems match gallery
            // positions only when every item has a photo URL, since items without one add no image
            // view.
            int beforePosition = mCurrentSelectedPosition - 1;
            int afterPosition = mCurrentSelectedPosition + 1;

            /*
             * begin - download images every time user is seem pictures.
             */
            ImageView img;
            String tag = UtilString.STR_EMPTY;

            /* begin - Download previous gallery image */
            if (beforePosition >= 0 && beforePosition < this.mViewImageItems.size()) {

                img = this.mViewImageItems.get(beforePosition);
                // The tag holds the photo URL until loaded, then "downloaded". A null tag means
                // there is nothing to fetch.
                tag = (String) img.getTag();
                if (tag != null && !tag.equals("downloaded")) {
                    ImageLoaderTask.loadImage((String) img.getTag(), img, this.mContext, 0);
                }

            }
            /* end */
            /* begin - Download next gallery image */
            if (afterPosition >= 0 && afterPosition < this.mViewImageItems.size()) {

                img = this.mViewImageItems.get(afterPosition);
                tag = (String) img.getTag();
                if (tag != null && !tag.equals("downloaded")) {
                    ImageLoaderTask.loadImage(tag, img, this.mContext, 0);
                }

            }
            /* end */
            /* begin - Download actual gallery image */
            if (mCurrentSelectedPosition >= 0 && mCurrentSelectedPosition < this.mViewImageItems.size()) {
                img = this.mViewImageItems.get(mCurrentSelectedPosition);
                tag = (String) img.getTag();
                if (tag != null && !tag.equals("downloaded")) {
                    ImageLoaderTask.loadImage((String) img.getTag(), img, this.mContext, 0);
                }
            }
            /* end */
            /* end */

            /*
             * Returns current view
             */
            view = this.mViewItems.get(position);
        }
        // Returns null when there is no parent, because the views are only built once a parent is
        // known.
        return view;
    }

    /**
     * Method that will update views, creating only the first ones and putting than on a map.
     * When position changes, only the view that is out of screen will change content, suppressing
     * the use of new inflated views.
     */
    private void updateViews() {

        /*
         * Initialize views with reduced number of views
         */
        final int numberOfViewsToCreate = this.mResourcesData.size();

        // One view is inflated per data item and kept. Later calls only add views for new items,
        // so 5 cached views and 8 items inflate 3 more.
        if (this.mViewItems.size() < numberOfViewsToCreate) {
            int itemsToAdd = this.mResourcesData.size() - this.mViewItems.size();

            /*
             * Creates views to fill the lists. Views will not be added immediately to layout,
             * just stored in map (in memory)
             */
            for (int i = 0; i < itemsToAdd; i++) {
                // attachToRoot is false, so the parent only supplies layout params. The Gallery
                // adds the view itself when it is returned from getView.
                this.mViewItems.add(this.mInflater.inflate(this.mLayoutID, this.mParent, false));
            }
        }

        this.mViewImageItems.clear();

        for (int i = 0; i < this.mResourcesData.size(); i++) {
            final View currentItem = this.mViewItems.get(i);
            final ImageBean currentData = this.mResourcesData.get(i);

            if (currentData != null) {

                final String legend = currentData.getLegend();
                final String linkPhoto = currentData.getPhotoUrl();

                // The legend is rendered as HTML, so markup in it is interpreted rather than
                // shown.
                if (legend != null && legend.trim().length() >= 0) {
                    final TextView description = (TextView) currentItem.findViewById(R.id.description);
                    if (description != null) {
                        description.setText(Html.fromHtml(legend));
                    }
                }

                final TextView numberInfo = (TextView) currentItem.findViewById(R.id.picture_legend);

                if (numberInfo != null) {

                    // Photo numbers are zero-based and shown one-based: photo 0 appears as 1. The
                    // total shown is the number of cached views.
                    int number = currentData.getPhotoNumber() + 1;

                    numberInfo.setText(mContext.getString(R.string.movie_screen_gallery_legend,

                    number, String.valueOf(mViewItems.size()),

                    mAlbumTitle));
                }

                // Items without a URL get no URL tag and no entry in mViewImageItems, so they are
                // never downloaded.
                if (linkPhoto != null && linkPhoto.trim().length() > 0) {
                    /*
                     * Download image
                     */
                    final ImageView imageView = (ImageView) currentItem.findViewById(R.id.image);
                    // getView later passes this tag to loadImage as the URL.
                    imageView.setTag(linkPhoto);
                    this.mViewImageItems.add(imageView);
                    imageView.setVisibility(View.VISIBLE);
                }

                /*
                 * Link zoom button
                 */
                final ImageView zoom = (ImageView) currentItem.findViewById(R.id.image_zoom);

                // The zoom listener is optional. Without it the button gets no click handler.
                if (zoom != null && mZoomListener != null) {
                    zoom.setOnClickListener(mZoomListener);
                }

            }
        }
    }

}
