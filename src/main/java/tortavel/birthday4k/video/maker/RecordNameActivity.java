/*
 * Records the spoken name with the microphone while one of the listed songs is chosen. A single
 * button toggles the recording: a null recorder means idle, a non-null one means recording.
 * startRecording configures and starts the MediaRecorder. stopRecording releases it and, if
 * anything was captured, stores the file path and song position in preferences, then opens
 * Merger_SongList_Activity. onDestroy releases a recorder still running.
 */
package tortavel.birthday4k.video.maker;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;

import o.StorageUtils;

// Song with name: the user picks one of the four songs and records the name (AAC in MPEG-4, .m4a); Stop keeps the
// recording's path (preferences "file" → "file2") and the song ("Login" → "position") and opens the song list.
public class RecordNameActivity extends Activity {
    public ListView songList;
    public Button recordButton;
    public MediaRecorder recorder;
    public String recordingPath;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_record_name);
        songList = (ListView) findViewById(R.id.list_songs);
        // A single-choice list of the song_titles array, with the first song checked at start.
        songList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_single_choice, getResources().getStringArray(R.array.song_titles)));
        songList.setItemChecked(0, true);
        recordButton = (Button) findViewById(R.id.btn_record);
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The recorder field holds the state: null starts a recording, non-null stops it.
                if (recorder == null) startRecording();
                else stopRecording();
            }
        });
    }

    public void startRecording() {
        // The path is the same on every run, so each new recording overwrites the last name.m4a.
        recordingPath = StorageUtils.getFolderPath("Birthday4k_songs") + File.separator + "name.m4a";
        recorder = new MediaRecorder();
        // MediaRecorder needs this order: source, output format, encoder and its options, output
        // file, then prepare. Setting the format before the source throws IllegalStateException.
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        // 44.1 kHz mono.
        recorder.setAudioSamplingRate(44100);
        recorder.setAudioChannels(1);
        recorder.setOutputFile(recordingPath);
        try {
            recorder.prepare();
            recorder.start();
            recordButton.setText(R.string.stop);
        } catch (IOException e) {
            recorder.release();
            recorder = null;
            Toast.makeText(this, "Could not record", Toast.LENGTH_SHORT).show();
        }
    }

    public void stopRecording() {
        boolean recorded = true;
        try {
            // stop throws a RuntimeException when no valid audio was received, and the file is
            // then unusable.
            recorder.stop();
        } catch (RuntimeException e) {
            // Stop came before any sound was taken
            recorded = false;
        }
        // Released whether or not stop succeeded, freeing the microphone.
        recorder.release();
        recorder = null;
        recordButton.setText(R.string.record);
        if (!recorded) {
            Toast.makeText(this, "Nothing recorded", Toast.LENGTH_SHORT).show();
            return;
        }
        // The path goes under "file" → "file2" and the song index as a string under "Login" →
        // "position"; the third song is stored as "2". apply updates the in-memory preferences at
        // once, so the next screen can read them.
        getSharedPreferences("file", MODE_PRIVATE).edit().putString("file2", recordingPath).apply();
        getSharedPreferences("Login", MODE_PRIVATE).edit().putString("position", String.valueOf(songList.getCheckedItemPosition())).apply();
        startActivity(new Intent(this, Merger_SongList_Activity.class));
    }

    // leaving while recording lets the microphone go
    @Override
    public void onDestroy() {
        // Recording has not been stopped, so the recorder is released here.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        super.onDestroy();
    }
}
