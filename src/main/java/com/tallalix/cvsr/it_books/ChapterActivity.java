/*
 * Shows the keys of the children of one database node, DeptSubjects/<dept>/<subject>, as a plain
 * list titled with the subject, where dept and subject come from the launching intent. onCreate
 * binds an ArrayAdapter to the chapters list, then attaches a child listener whose onChildAdded
 * appends each key and refreshes the adapter. The other callbacks are empty, so changes, removals
 * and read failures leave the list as it is. onDestroy detaches the same listener object that
 * onCreate stored.
 */
package com.tallalix.cvsr.it_books;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;

/**
 * Lists the chapters of the subject that PhyFragment passes: the child keys under
 * DeptSubjects/dept/subject.
 */
public class ChapterActivity extends AppCompatActivity {
    ListView lv;
    /**
     * Either extra may be null; string concatenation then puts the text "null" in that place in
     * the url.
     */
    String subject,dept;
    DatabaseReference mref;
    ChildEventListener childlistener;
    /**
     * The adapter shares this list, so every change must go through chapters and be followed by
     * notifyDataSetChanged.
     */
    ArrayList<String> chapters;
    ArrayAdapter<String> chapada;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_phy);
        lv=findViewById(R.id.lvcsit);
        subject=getIntent().getStringExtra("subject");
        dept=getIntent().getStringExtra("dept");
        setTitle(subject);
        chapters=new ArrayList<>();
        chapada=new ArrayAdapter<>(this,android.R.layout.simple_list_item_1,chapters);
        lv.setAdapter(chapada);
        // The url's path after the host picks the node; dept and subject go in unescaped, so a "/"
        // in either adds a path level.
        mref=FirebaseDatabase.getInstance().getReferenceFromUrl("https://books-db.example/DeptSubjects/"+dept+"/"+subject);
        // The listener is kept in a field so that onDestroy removes the very instance added here.
        mref.addChildEventListener(childlistener=new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
                // Only the key is shown and the child's value is ignored; for PHY and Optics the
                // list becomes Diffraction, Interference, Polarisation.
                chapters.add(dataSnapshot.getKey());
                chapada.notifyDataSetChanged();
            }

            @Override
            public void onChildChanged(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

            }

            // A failed read is dropped, so the list simply stays empty with no message.
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching stops later callbacks from touching the adapter of a destroyed activity.
        mref.removeEventListener(childlistener);
    }
}
