/*
 * Shows a prepared picture from the ".temp" folder with an overlay frame on top. The checked
 * button's child index in each radio group picks from FRAMES and SONGS, so the groups' child order
 * lines up with those arrays. Create renders the chosen frame as a PNG at App.outputWidth by
 * App.outputHeight and copies the chosen song into AppFolders.workDir. It then publishes the paths
 * through StorageUtils static fields and App.instance.audio, and SingleProgressActivity is started
 * only after these are set.
 */
package tortavel.birthday4k.video.maker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import common.MusicInfo;
import o.AppFolders;
import o.StorageUtils;
import tortavel.birthday4k.video.maker.system.App;

// The prepared picture with the chosen overlay frame on it; the user picks a frame and a song, and Create makes the video.
public class Activity_SingleVideoCreator extends Activity {
    /**
     * The button at child index i of rg_frames selects FRAMES[i]; SONGS pairs with rg_songs the
     * same way.
     */
    public static final int[] FRAMES = {R.drawable.frame_1, R.drawable.frame_2};
    public static final int[] SONGS = {R.raw.song_1, R.raw.song_2};
    public File picture;
    public ImageView frameView;
    public RadioGroup frameGroup, songGroup;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_single_video_creator);
        // The picture is read from this fixed path both for display here and, later, as the
        // video's background.
        picture = new File(StorageUtils.getFolderPath(".temp"), "single_temp_image.jpg");
        ((ImageView) findViewById(R.id.img_picture)).setImageBitmap(BitmapFactory.decodeFile(picture.getPath()));
        frameView = (ImageView) findViewById(R.id.img_frame);
        frameGroup = (RadioGroup) findViewById(R.id.rg_frames);
        songGroup = (RadioGroup) findViewById(R.id.rg_songs);
        frameGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                frameView.setImageResource(FRAMES[checked(group)]);
            }
        });
        // The listener fires only on a change, so the frame of the button checked at start is
        // shown here.
        frameView.setImageResource(FRAMES[checked(frameGroup)]);
        findViewById(R.id.btn_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    create();
                } catch (IOException e) {
                    Toast.makeText(Activity_SingleVideoCreator.this, "Could not prepare the video", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public static int checked(RadioGroup group) {
        // Counts every child of the group, buttons or not. If nothing is checked, the id is -1,
        // findViewById gives null and the result is -1.
        return group.indexOfChild(group.findViewById(group.getCheckedRadioButtonId()));
    }

    // the chosen frame (at the video's size) and song go to storage for ffmpeg
    public void create() throws IOException {
        // Makes the work folder if it is missing, so the FileOutputStream below can create
        // frame.png.
        AppFolders.workDir.mkdirs();
        File frame = new File(AppFolders.workDir, "frame.png");
        Bitmap frameBitmap = BitmapFactory.decodeResource(getResources(), FRAMES[checked(frameGroup)]);
        try (FileOutputStream out = new FileOutputStream(frame)) {
            // Scaled to the output size so the frame covers the whole video frame; PNG is
            // lossless, so the quality of 100 is ignored.
            Bitmap.createScaledBitmap(frameBitmap, App.outputWidth, App.outputHeight, true).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        File song = new File(AppFolders.workDir, "song.mp3");
        try (InputStream in = getResources().openRawResource(SONGS[checked(songGroup)])) {
            // REPLACE_EXISTING overwrites the song from an earlier run; without it Files.copy
            // throws FileAlreadyExistsException.
            Files.copy(in, song.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        // These statics and App.instance.audio are what the progress screen reads, so they are set
        // before it starts.
        StorageUtils.backgroundPath = picture.getPath();
        StorageUtils.overlayPath = frame.getPath();
        App.instance.audio = new MusicInfo();
        App.instance.audio.path = song.getPath();
        // The duration is measured from the copied file, the same path ffmpeg will get.
        App.instance.audio.duration = MusicInfo.durationOf(song.getPath());
        startActivity(new Intent(this, SingleProgressActivity.class));
    }
}
