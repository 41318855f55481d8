/*
 * Lets the user choose a background image from three sources: an online catalogue grouped by
 * category, the gallery, or the camera. onCreate places a Facebook banner, picks a temp file
 * location, sets up a three-column grid and starts LoadCategoriesTask. showCategoryMenu turns the
 * loaded categories into clickable labels, each filtering items into selectedItems, and
 * showBackgrounds shuffles that list into a MediaAdapter. Tapping an online image loads it through
 * Glide into the shared AppBitmaps.currentBitmap and closes the screen. Gallery and camera results
 * are written to a file and passed to CropImageActivity by openCropper.
 */
package tortavel.birthday4k.video.maker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;

import o.AppBitmaps;
import o.BackgroundsErrorListener;
import o.BackgroundsRequest;
import o.BackgroundsResponseListener;
import o.Category;
import o.CategoriesErrorListener;
import o.CategoriesRequest;
import o.CategoriesResponseListener;
import o.MediaAdapter;
import o.MediaItem;
import o.RequestHelper;
import o.ResourceReleaser;
import o.StorageUtils;

public class Activity_MyBackground extends Activity {

    static {
        // Loaded once at class load so the native methods below can be bound.
        System.loadLibrary("native-lib");
    }
    /**
     * Request codes that onActivityResult switches on; each must stay distinct.
     */
    final public static int SELECT_PHOTO = 1;
    final public static int REQUEST_CAMERA = 100;
    final public static int CROP_PHOTO = 3;
    public MediaAdapter adapter;
    public RecyclerView recyclerView;
    public RelativeLayout backButton;
    public RelativeLayout galleryButton;
    public RelativeLayout cameraButton;
    public LinearLayout categoryContainer;
    public int selectedIndex=0;
    public ArrayList<MediaItem> items = new ArrayList<>();
    public ArrayList<MediaItem> selectedItems = new ArrayList<>();
    public LinearLayoutManager layoutManager;
    /**
     * Category sent with the background request until a category label is clicked.
     */
    public String currentCategory = "List";
    public String mediaType="background";
    /**
     * Receives the gallery copy. A camera capture replaces it with a new file, and its path is
     * what openCropper passes on.
     */
    public File tempPhoto;
    public ArrayList<Category> categories = new ArrayList<>();
    /**
     * Of these, this class calls only stringFromGetbackground and stringFromGetBackCategory, which
     * supply the two request URLs.
     */
    public native String stringFromGetbackground();
    public native String stringFromGetbackgroundstr1();
    public native String stringFromGetbackgroundstr2();

    public native String stringFromGetBackCategory();
    public native String stringFromGetBackCategorystr1();

    public AdView adView;

    public void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_bgphoto_selector);

        // An ad failure is swallowed so the rest of onCreate still runs.
        try {

            adView = new AdView(this, "YOUR_FB_BACKGROUND_BANNER_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);
            LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container);
            adContainer.addView(adView);
            adView.loadAd();

        } catch (Exception e) {
        }

        // External storage is used only when it is mounted; otherwise the file goes in the app's
        // private files directory.
        if (android.os.Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
            tempPhoto = new File(Environment.getExternalStorageDirectory(), "temp_photo.jpg");
        else
            tempPhoto = new File(Activity_MyBackground.this.getFilesDir(), "temp_photo.jpg");

        galleryButton=findViewById(R.id.rel_gallery);
        cameraButton = findViewById(R.id.rel_camera);
        categoryContainer=findViewById(R.id.lin_background);
        recyclerView = findViewById(R.id.rvVideoData);

        layoutManager = new GridLayoutManager(Activity_MyBackground.this, 3);
        recyclerView.setLayoutManager(layoutManager);

        // Only categories are requested at start; backgrounds are loaded later, from
        // showCategoryMenu or a category click.
        new LoadCategoriesTask().execute();

        backButton = findViewById(R.id.rel_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        galleryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openGalleryPicker(Activity_MyBackground.this);
            }
        });



        cameraButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No EXTRA_OUTPUT is given, so the camera app returns a small bitmap in the "data"
                // extra, which REQUEST_CAMERA reads below.
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(cameraIntent, REQUEST_CAMERA);
            }
        });
    }


    /**
     * Hands a CategoriesRequest to RequestHelper from a worker thread; the results reach the
     * activity through the listeners, not through onPostExecute.
     */
    public class LoadCategoriesTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        public Void doInBackground(Void... voids) {
            Context context = getApplicationContext();
            String URL = stringFromGetBackCategory();
            CategoriesResponseListener listener = new CategoriesResponseListener(Activity_MyBackground.this);
            CategoriesErrorListener errorListener = new CategoriesErrorListener(Activity_MyBackground.this);

            RequestHelper rh = RequestHelper.getInstance(context);
            // Unlike the backgrounds request, this one takes no category argument.
            CategoriesRequest r = new CategoriesRequest(Activity_MyBackground.this, Request.Method.POST, URL,listener, errorListener);
            rh.add(r);

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }
    }

    /**
     * Shows progress, then hands over a BackgroundsRequest for currentCategory; showBackgrounds
     * later dismisses that progress dialog.
     */
    public class LoadBackgroundsTask extends AsyncTask<Void, Void, Void> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            StorageUtils.showProgress(Activity_MyBackground.this);
        }

        @Override
        public Void doInBackground(Void... voids) {
            Context context = getApplicationContext();
            // Read when the task runs, so a category click must set currentCategory before
            // starting the task.
            String category = currentCategory;
            String URL = stringFromGetbackground();
            BackgroundsResponseListener listener = new BackgroundsResponseListener(Activity_MyBackground.this);
            BackgroundsErrorListener errorListener = new BackgroundsErrorListener(Activity_MyBackground.this);

            RequestHelper rh = RequestHelper.getInstance(context);
            BackgroundsRequest r = new BackgroundsRequest(Activity_MyBackground.this, Request.Method.POST, URL,listener, errorListener, category);
            rh.add(r);

            return null;
        }

        @Override
        public void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }
    }

    /**
     * One instance per category label; it remembers which category that label stands for.
     */
    public class CategoryClickListener implements View.OnClickListener {
        public final String categoryName;
        public TextView label;

        public CategoryClickListener(String category) {
            categoryName = category;
        }

        @Override
        public void onClick(View view) {

                // With nothing loaded yet, the click fetches from the server for this category
                // instead of filtering.
                if (items.size()==0){
                    currentCategory = categoryName;
                    new LoadBackgroundsTask().execute();
                    return;
                }
            // The list is rebuilt on every click, so results from the previous category do not mix
            // in.
            if(selectedItems.size()>0){
                selectedItems.clear();
            }

            for (int i=0;i<items.size();i++){
                // Case-insensitive match: for items tagged "Love", "love" and "Party", clicking
                // "LOVE" keeps the first two.
                if(items.get(i).categoryName.equalsIgnoreCase(categoryName)){
                    String name=items.get(i).name;
                    String label=items.get(i).label;
                    String thumbnailUrl=items.get(i).thumbnail;
                    String url=items.get(i).url;

                    // Copies are made with name, label, thumbnail and url only; categoryName is
                    // not carried over.
                    MediaItem item = new MediaItem();
                    item.name=name;
                    item.label=label;
                    item.thumbnail=thumbnailUrl;
                    item.url=url;
                    selectedItems.add(item);
                }
            }
            // A category with no matches still calls showBackgrounds, which shows an empty grid.
            showBackgrounds(selectedItems);

        }
    }

    /**
     * Static helper; the result comes back to onActivityResult as SELECT_PHOTO.
     */
    public static void openGalleryPicker(Activity_MyBackground activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Grants read access to the returned content URI so openInputStream can read it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, SELECT_PHOTO);
    }
    public static void showCategoryMenu(Activity_MyBackground activity) {

        // Runs only when selectedIndex is 1 and at least one category has been loaded; otherwise
        // no labels are added and no backgrounds load.
        boolean canShow = activity.selectedIndex == 1 && activity.categories.size() > 0;

        if (canShow) {
            for (int i = 0; i < activity.categories.size(); i++) {
                String category = activity.categories.get(i).name;

                // Each category gets its own inflated row, added to categoryContainer in list
                // order.
                LinearLayout tl = (LinearLayout) View.inflate(activity, R.layout.listitem_menu, null);

                TextView txtTitle = (TextView) tl.findViewById(R.id.txt_title);

                txtTitle.setText(category);
                txtTitle.setTextColor(Color.WHITE);
                txtTitle.setTag(category);

                activity.categoryContainer.addView(tl);
                // activity.new binds each listener to this activity instance, so its clicks update
                // this activity's fields.
                txtTitle.setOnClickListener(activity.new CategoryClickListener(category));
            }

            // Starts the background load once, after all labels are added.
            activity.new LoadBackgroundsTask().execute();
        }
    }

    public void showBackgrounds(ArrayList<MediaItem> items) {
        // Closes the progress dialog that LoadBackgroundsTask opened; it assumes that dialog
        // exists.
        StorageUtils.progressDialog.dismiss();
        // Shuffles the passed list in place, so the caller's list order changes too.
        Collections.shuffle(items);
        adapter=new MediaAdapter(this, items, new MediaAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                final RequestBuilder<Bitmap> bitmapImageRequest = Glide.with(Activity_MyBackground.this)
                        .asBitmap();
                // items is the shuffled parameter, not the field, so a tap position maps to the
                // same entry the adapter was built from.
                MediaItem background = items.get(position);
                bitmapImageRequest.load(background.url);
                // Glide delivers the decoded bitmap on the main thread through this target.
                bitmapImageRequest.into(new CustomTarget() {

                    @Override
                    public void onResourceReady(final Object resource, final Transition transition) {
                        // The full image is stored in a shared static for whichever screen reads
                        // it next; the picker then closes.
                        AppBitmaps.currentBitmap = (Bitmap) resource;
                        finish();
                    }

                    @Override
                    public void onLoadCleared(final Drawable errorDrawable) {
                    }
                });
            }
        });

        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent intent) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // A crop result needs nothing here.
            case CROP_PHOTO:
                break;
            case SELECT_PHOTO:
                // Both streams are opened in try-with-resources, so they are closed even when the
                // copy throws.
                try (InputStream imageStream = getContentResolver().openInputStream(intent.getData());
                     FileOutputStream output = new FileOutputStream(tempPhoto)) {
                    // Copies in 1024-byte chunks; read returns -1 at end of stream, and only
                    // byteCount bytes of each chunk are written.
                    byte[] buffer = new byte[1024];

                    while (true) {
                        int byteCount = imageStream.read(buffer);

                        if (byteCount == -1) {
                            break;
                        } else {
                            output.write(buffer, 0, byteCount);
                        }

                    }

                    output.close();
                    imageStream.close();
                    // The cropper starts only after the whole image is written to tempPhoto.
                    openCropper();
                } catch (Exception e) {
                    // Any failure, including a null URI or an unreadable stream, ends in this
                    // toast and no cropper.
                    Toast.makeText(this, "Photo not loaded", Toast.LENGTH_SHORT).show();
                    break;
                }
                break;
            case REQUEST_CAMERA:

                // The thumbnail bitmap that the camera app returns in the "data" extra.
                Bitmap photo = (Bitmap) intent.getExtras().get("data");

                final ByteArrayOutputStream out = new ByteArrayOutputStream();
                // JPEG at quality 90, kept in memory before it is written to disk.
                photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
                // The file name is the current time in milliseconds, so each capture gets a new
                // file; for example, 12345 gives "12345.jpg".
                File file = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");
                try (FileOutputStream fos = new FileOutputStream(file)) {
                    fos.write(out.toByteArray());
                } catch (IOException e) {
                    e.printStackTrace();
                    Toast.makeText(this, "Photo not saved", Toast.LENGTH_SHORT).show();
                    // A failed write skips the cropper and leaves tempPhoto unchanged.
                    break;
                }

                // tempPhoto now points at the new file, so openCropper sends the camera image
                // instead of the gallery copy.
                tempPhoto = file;
                openCropper();
                break;

            default:
        }

    }

    /**
     * Shared by the gallery and camera paths; CropImageActivity reads the "image-path" and
     * "select_type" extras.
     */
    public final void openCropper() {
        Intent intent = new Intent(this, CropImageActivity.class);
        intent.putExtra("image-path", tempPhoto.getPath());
        intent.putExtra("select_type", "Image_Editor");
        startActivityForResult(intent, CROP_PHOTO);
        // Closes this picker right after the cropper is launched.
        finish();
    }



    @Override
    public void onPause() {
        super.onPause();
        ResourceReleaser.release();

    }

    @Override
    public void onResume()
    {

        super.onResume();

    }

    @Override
    public void onDestroy() {
        // adView is null if ad setup failed before it was assigned.
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

}
