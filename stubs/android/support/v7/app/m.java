// Stand-in for the support library's other name of AppCompatActivity.
package android.support.v7.app;

public class m extends AppCompatActivity {
}
