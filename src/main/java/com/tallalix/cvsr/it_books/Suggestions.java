/*
 * Collects a free-text suggestion and hands it to an email app through a chooser once a network is
 * active. The submit button calls checkConnection, which either calls sendMail or shows an error
 * dialog and toast. sendMail rejects empty text with an inline error on the field; otherwise it
 * starts the chooser and finishes the activity.
 */
package com.tallalix.cvsr.it_books;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

public class Suggestions extends AppCompatActivity {
    public EditText message;
    Button submit;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggestions);
        submit=findViewById(R.id.submit);
        message=findViewById(R.id.editText);
        getSupportActionBar().setTitle("Suggestions:");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkConnection();
            }
        });
    }

    public void sendMail(){
        String m=message.getText().toString();
        // Only zero-length text is rejected. Text of spaces alone passes, since the length is
        // taken without trimming.
        if(m.length()!=0){
            Intent i=new Intent(Intent.ACTION_SEND);
            i.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@books.example"});
            i.putExtra(Intent.EXTRA_SUBJECT,"Suggestions");
            i.putExtra(Intent.EXTRA_TEXT, m);
            // This type, together with EXTRA_EMAIL, steers the chooser toward email apps and
            // pre-fills the recipient, subject and body.
            i.setType("message/rfc822");
            startActivity(Intent.createChooser(i, "Choose any one email action Host:"));
            finish();
        }else {
            message.setError("Please give your suggestions or complaints if any");
        }

    }
    protected boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) this.getSystemService(this.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
    public void checkConnection(){
        if(isOnline()){
            sendMail();
        }else {
            AlertDialog.Builder builder=new AlertDialog.Builder(this);
            builder.setTitle("Error");
            builder.setMessage("No Network Established");
            // A null listener means OK only closes the dialog, so the user stays here and can tap
            // submit again once connected.
            builder.setPositiveButton("OK", null);
            builder.show();
            Toast.makeText(this,"Hey, you Forgot to on the Mobile data or not connected to Wifi",Toast.LENGTH_LONG).show();
        }
    }
    @Override
    public void onBackPressed() {
        finish();
    }
}
