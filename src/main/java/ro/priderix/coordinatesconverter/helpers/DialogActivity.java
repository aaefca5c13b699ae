/*
 * Shows the string from the launching intent's "import" extra in the activity_dialog layout, and
 * finishes the activity when the OK button is tapped. The intent must carry extras, because
 * getExtras returns null when it has none and the chained getString call would then fail.
 */
package ro.priderix.coordinatesconverter.helpers;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.priderix.converter.R;

public class DialogActivity extends Activity {
             private Button okButton;

       private TextView messageView;
  
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_dialog);
   
    String text = getIntent().getExtras().getString("import");
    messageView = (TextView) findViewById(R.id.text_alert);
    messageView.setText(text);
    
    okButton = (Button) findViewById(R.id.ok_btn_id);
    okButton.setOnClickListener(new View.OnClickListener() {
      public void onClick(View v) {
        DialogActivity.this.finish();
      }
    });
  }
}
