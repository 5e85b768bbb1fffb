/*
 * Collects a department, subject, chapter and one picked document, then sends them through an
 * email app as a notes submission. Tapping att opens a document picker with request code 123.
 * onActivityResult stores the returned Uri and changes att's label, and that label is what the
 * submit check reads to decide whether a document was chosen. On submit, each field is checked in
 * turn so every failing field reports its own error. Only when all four pass does a mailto intent
 * carry the fields as body text and the Uri as stream; it starts through a chooser and the
 * activity finishes.
 */
package com.tallalix.cvsr.it_books;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

public class UploadActivity extends AppCompatActivity {
    TextView att;
    Spinner dept;
    Button sur;
    Uri uri;
    EditText sub,cha;
    ArrayList<String> deptlist;
    ArrayAdapter<String> deptadapter;
    String deptname,chapter,subject;
    /**
     * Recomputed from scratch on each submit tap and read only within that tap.
     */
    boolean subjectValid=false,chapterValid=false,departmentValid=false,documentSelected=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload);
        sur=findViewById(R.id.sur);
        dept=findViewById(R.id.depts);
        sub = findViewById(R.id.subj);
        cha=findViewById(R.id.chapnm);
        att=findViewById(R.id.att);
        deptlist=new ArrayList<>();
        // Position 0 is a prompt, not a department; the submit check rejects it by matching this
        // exact text.
        deptlist.add("Select the Department");
        deptlist.add("CSIT");
        deptlist.add("CIV");
        deptlist.add("CHE");
        deptlist.add("ECEE");
        deptlist.add("MECH");
        deptadapter=new ArrayAdapter<>(this,android.R.layout.simple_spinner_dropdown_item,deptlist);
        deptadapter.notifyDataSetChanged();
        dept.setAdapter(deptadapter);
        att.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(Intent.ACTION_GET_CONTENT);
                // Any application MIME type can be picked, and the result comes back to
                // onActivityResult under code 123.
                intent.setType("application/*");
                startActivityForResult(intent,123);
            }
        });
        sur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset first so a field that passed on an earlier tap but is now blank fails on
                // this one.
                subjectValid=chapterValid=departmentValid=documentSelected=false;
                subject=sub.getText().toString();
                chapter=cha.getText().toString();
                deptname=dept.getSelectedItem().toString();
                if(subject.length()==0){
                    sub.setError("Enter Subject Name");
                }
                else{
                    subjectValid=true;
                }
                if(chapter.length()==0){
                    cha.setError("Enter Chapter Name");
                }
                else{
                    chapterValid=true;
                }
                if(deptname.equals("Select the Department")){
                    Toast.makeText(UploadActivity.this,"Select the Department",Toast.LENGTH_SHORT).show();
                }else {
                    departmentValid=true;
                }
                // Tests the label rather than uri. The check passes once the label no longer reads
                // this prompt text, which onActivityResult changes to "Selected*" after a
                // successful pick.
                if(att.getText().toString().equals("Select The Document")){
                    Toast.makeText(UploadActivity.this,"Select the Document",Toast.LENGTH_SHORT).show();
                }else {
                    documentSelected=true;
                }
                if(subjectValid && chapterValid && departmentValid && documentSelected){
                    // For example, CSIT, "Networks" and "Routing" give the body "Department:
                    // CSIT", "Subject: Networks" and "Chapter: Routing" on three lines.
                    String str= "Department: " +deptname+"\nSubject: "+subject+"\nChapter: "+chapter;
                    Intent intent=new Intent(Intent.ACTION_SENDTO);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra(Intent.EXTRA_SUBJECT,"Notes");
                    intent.putExtra(Intent.EXTRA_TEXT,str);
                    // Grants the receiving mail app read access to the picked content Uri so it
                    // can attach the file.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM,uri);
                    // A mailto URI with ACTION_SENDTO limits handlers to email apps and sets the
                    // recipient.
                    intent.setData(Uri.parse("mailto:feedback@books.example"));
                    startActivity(Intent.createChooser(intent, "Choose any one email action Host:"));
                    Toast.makeText(UploadActivity.this,"* If you could not attach the file" +
                                    " in the Gmail, Please select " +
                                    "the button 'Attach File' at the top in the Gmail and send mail"
                            ,Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's code and a successful result are handled, so a cancelled pick leaves
        // uri and the label unchanged.
        if(requestCode==123 && resultCode==this.RESULT_OK){
            try {
                // Any exception here, such as from missing result data, is shown as a toast before
                // the label changes, so submit still treats the document as unselected.
                uri=data.getData();
                att.setText("Selected*");
            }catch (Exception e){
                Toast.makeText(this,e.getLocalizedMessage(),Toast.LENGTH_LONG).show();
            }
        }
    }
}
