package o;

import androidx.appcompat.app.AppCompatActivity;

// The base of the editors.
public class BaseActivity extends AppCompatActivity {
}
