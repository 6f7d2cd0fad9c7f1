package br.org.fenletix.guiauol.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import br.org.fenletix.guiauol.custom.PagedAdapter;
import br.org.fenletix.guiauol.listener.ImageDownloadListener;
import br.org.fenletix.guiauol.manager.ImageDownloader;

import java.util.ArrayList;
import java.util.List;

/**
 * This adapter can be used to control external posters.
 * 
 * Only the first 6 posters are shown.
 */
public class PhotoSwipeAdapter extends PagedAdapter {

    /**
     * Same throttle as in the movie gallery adapter, but with its own static counter and list.
     * This adapter's downloads are limited to 3 independently of that one.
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
                final ImageLoaderTask imageLoaderTask = new ImageLoaderTask();
                // Registered before execute, so cancelAllTasks also reaches tasks still waiting
                // for a slot.
                synchronized (LIST_LOCK_OBJECT) {
                    ImageLoaderTask.mExecutingTasks.add(imageLoaderTask);
                }
                
                // The argument order must match the casts in doInBackground: String, ImageView,
                // Context, Long.
                imageLoaderTask.execute(imageURL, imageView, context, Long.valueOf(downloadDelay));
            }
        }

        /**
         * Cancel all running and waiting tasks
         */
        public static void cancelAllTasks() {
            synchronized (ImageLoaderTask.LIST_LOCK_OBJECT) {
                for (final ImageLoaderTask task : mExecutingTasks) {
                    task.cancel(true);
                }
            }
        }

        @Override
        protected Void doInBackground(final Object... params) {
            boolean wait = false;
            do {
                // The check and the increment share one lock, so the fourth concurrent task waits
                // in 200 ms steps.
                synchronized (ImageLoaderTask.EXEC_LOCK_OBJECT) {
                    wait = ImageLoaderTask.mNumOfTasks >= ImageLoaderTask.MAX_TASKS;
                    if (!wait) {
                        ImageLoaderTask.mNumOfTasks++;
                    }
                }

                if (wait) {
                    try {
                        Thread.sleep(ImageLoaderTask.TASK_WAIT_TIME);
                    } catch (final InterruptedException e) {
                        // empty
                    }
                }
            } while (wait && !this.isCancelled());

            if (!this.isCancelled()) {
                final String imageLink = (String) params[0];
                final ImageView imageView = (ImageView) params[1];
                final Context context = (Context) params[2];
                final long delay = (Long) params[3];

                if (delay > 0L) {
                    try {
                        Thread.sleep(delay);
                    } catch (final InterruptedException e) {
                        // Empty
                    }
                }

                // The slot is released only in the callbacks below, so each download must end in
                // one of them.
                this.imageDownloader.download(imageLink, imageView, context,
                    new ImageDownloadListener() {

                        @Override
                        public void onImageCompleted(String imageURL, final Bitmap b) {

                            /*
                             * If task is not canceled, then we can make changes to user
                             * interface
                             */
                            if (!ImageLoaderTask.this.isCancelled()) {
                                // The context must be an Activity. The ImageView is updated on the
                                // UI thread.
                                final Activity activity = (Activity) context;

                                activity.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        imageView.setImageBitmap(b);
                                        // getView reads this exact tag to skip pages already
                                        // loaded.
                                        imageView.setTag("downloaded");
                                    }
                                });
                            }

                            // Released even when cancelled, so waiting tasks can take the slot.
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
            } else if (!wait) {
                // Cancelled after taking a slot but before the download, so release it here.
                synchronized (ImageLoaderTask.EXEC_LOCK_OBJECT) {
                    ImageLoaderTask.mNumOfTasks--;
                }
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
    private Context              mContext      = null;


    /**
     * Data content that will be processed by this adapter
     */
    private List<String>         mResourcesData;

    /**
     * XML layout that will be used to layout and fill each list item view
     */
    private int                  mLayoutID     = 0;

    /**
     * View map filled with current processed views (in memory).
     * 
     * This allow reusing pre-processed views if screen pointer has not changed
     */
    private final List<View>     mViewItems;

    /**
     * Layout inflater instance.
     */
    private final LayoutInflater mInflater;

    /**
     * Value to discover if galeries 'selected' item has changed
     */
    private ViewGroup            mParent;


    /**
     * Adapter constructor
     * 
     * @param context - Activity context instance.
     * @param data - Screens list of event resources.
     * @param resourceID - Layout resource id.
     */
    public PhotoSwipeAdapter(final Context context, final List<String> data,
        final int resourceID) {
        this.mContext = context;
        this.mInflater = LayoutInflater.from(this.mContext);
        this.mResourcesData = data;
        this.mLayoutID = resourceID;
        this.mViewItems = new ArrayList<View>();
    }


    /**
     * 
     * @see android.widget.Adapter#getCount()
     */
    public int getCount() {
        final int dataCount = this.mResourcesData.size();

        // At most 6 pages are exposed: 10 URLs give 6 pages, and 4 URLs give 4.
        return dataCount > 6 ? 6 : dataCount;
    }

    /**
     * Getter for the image url list
     * @return the adapter data
     */
    public List<String> getResourceData() {
        return this.mResourcesData;
    }

    /**
     * 
     * @see android.widget.Adapter#getItem(int)
     */
    public Object getItem(int position) {
        // There is no bounds check here. The position must lie within the full data list.
        return this.mResourcesData.get(position);
    }

    /**
     * 
     * @see android.widget.Adapter#getItemId(int)
     */
    public long getItemId(int position) {
        return position;
    }

    /**
     * Updates a event list item view content
     * 
     * @see android.widget.Adapter#getView(int, android.view.View, android.view.ViewGroup)
     */
    public View getView(int position, View convertView, ViewGroup parent) {


        View view = null;

        /*
         * Determine if current poster is different than the previous one
         */
        if (parent != null) {
            /*
             * Checks if views should be updated
             */
            if (mParent == null || !mParent.equals(parent)) {
                // Views are built on the first parent seen. They are rebuilt only when a different
                // parent arrives.
                mParent = parent;
                updateViews();
            }
        }

        /*
         * If view wasn't created, then there is nothing to return, since view map has not been
         * initialized
         */
        if (this.mViewItems.size() > position) {

            view = this.mViewItems.get(position);

            /*
             * Validate if current position inside screen range.
             */
            if (position >= 0 && position < this.getCount()) {

                // The position was checked against the capped count, so URLs beyond the sixth are
                // never loaded.
                final String imageURL = this.mResourcesData.get(position);

                if (view != null && imageURL != null && imageURL.trim().length() > 0) {

                    // A null tag or a URL tag means not yet loaded, and "downloaded" means done.
                    // The layout root itself must be an ImageView, since the view is cast and
                    // tagged directly.
                    final Object tag = view.getTag();
                    /*
                     * Load the image unless it has already been downloaded.
                     */
                    if (tag != null && tag instanceof String && !tag.equals("downloaded") || tag == null) {
                        // When more tasks are registered than may run, all are cancelled before
                        // this page is queued.
                        if (ImageLoaderTask.mExecutingTasks.size() > ImageLoaderTask.MAX_TASKS) {
                            ImageLoaderTask.cancelAllTasks();
                        }
                        ImageLoaderTask.loadImage(imageURL, (ImageView) view, this.mContext,
                            0);
                    }
                }
            }
        }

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
        final int numberOfViewsToCreate = getCount();

        // At most getCount views (6) are inflated. Existing ones are kept and reused.
        if (this.mViewItems.size() < numberOfViewsToCreate) {
            int itemsToAdd = getCount() - this.mViewItems.size();

            /*
             * Creates views to fill the lists. Views will not be added immediately to layout,
             * just stored in map (in memory)
             */
            for (int i = 0; i < itemsToAdd; i++) {
                this.mViewItems.add(this.mInflater.inflate(this.mLayoutID, this.mParent, false));
            }
        }
    }

}
