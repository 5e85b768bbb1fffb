/*
 * Shows the PHY department's subject names, read as child keys under a realtime database node, and
 * opens the chapter screen for the subject the user taps. onCreateView inflates the layout and
 * hides both views. It then either calls load when a network is active, or shows an error dialog
 * whose OK button finishes the activity and those below it with the same affinity. load shows a
 * progress dialog and attaches two listeners. A child listener appends each key to the subjects
 * list that backs the adapter, and a one-shot value listener handles a department with no
 * subjects. onDestroyView detaches the child listener.
 */
package com.tallalix.cvsr.it_books;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.firebase.database.ChildEventListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;

public class PhyFragment extends Fragment {
    View v;
    ListView lv;
    TextView tv;
    /**
     * Sent as the "dept" extra with each chosen subject, so the chapter screen knows which
     * department the subject belongs to.
     */
    String dept="PHY";
    String substr;
    DatabaseReference mref;
    ChildEventListener childlistener;
    ProgressDialog progressDialog;
    ArrayList<String> subjects;
    ArrayAdapter<String> subada;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        v=inflater.inflate(R.layout.fragment_phy,null);
        lv=v.findViewById(R.id.lvcsit);
        tv=v.findViewById(R.id.tvcsit);
        // Both views stay hidden until the subjects arrive, so the progress dialog is all the user
        // sees while the data loads.
        lv.setVisibility(View.INVISIBLE);
        tv.setVisibility(View.INVISIBLE);

        // Created before load so load and both listeners share one dialog, which each listener
        // dismisses when data or an error arrives.
        progressDialog=new ProgressDialog(getActivity());
        if(isOnline()){
            load();
        }else {
            AlertDialog.Builder builder=new AlertDialog.Builder(getActivity());
            builder.setTitle("Error");
            builder.setMessage("No Network Established");
            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    getActivity().finishAffinity();
                }
            });
            builder.show();
            Toast.makeText(getContext(),"Hey, you Forgot to on the Mobile data or not connected to Wifi",Toast.LENGTH_LONG).show();
        }
        return v;
    }
    /**
     * True only when there is an active network that is connected or connecting; no active network
     * at all gives false.
     */
    protected boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager)getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }
    public void load(){
        progressDialog.setTitle("Please wait");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Wait for few seconds your subjects are loading...");
        progressDialog.show();
        mref= FirebaseDatabase.getInstance().getReferenceFromUrl("https://books-db.example/DeptSubjects/PHY");
        // A fresh list and adapter for each load. The adapter wraps this same list, so adding to
        // subjects and then calling notifyDataSetChanged updates the shown rows.
        subjects=new ArrayList<>();
        subada=new ArrayAdapter<>(getContext(),android. R.layout.simple_list_item_1,subjects);
        mref.addChildEventListener(childlistener=new ChildEventListener() {
            @Override
            public void onChildAdded(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {
                // Only the child's key is used, as the subject name, and its value is ignored. For
                // example, children "Optics" and "Mechanics" become two rows in the order the
                // database delivers them.
                substr=dataSnapshot.getKey();
                subjects.add(substr);
                subada.notifyDataSetChanged();
                // Runs on every added child. After the first one the dialog is already closed, and
                // further dismiss calls do nothing.
                progressDialog.dismiss();
                if(subjects.isEmpty()){
                    lv.setVisibility(View.GONE);
                    tv.setVisibility(View.VISIBLE);

                }else {
                    lv.setVisibility(View.VISIBLE);
                    tv.setVisibility(View.GONE);
                    lv.setAdapter(subada);
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // The position indexes subjects directly, because the adapter shows
                            // that list in its own order.
                            String st=subjects.get(position);
                            Intent i=new Intent(getActivity(),ChapterActivity.class);
                            i.putExtra("subject",st);
                            i.putExtra("dept",dept);
                            startActivity(i);
                            // Zero for both animations switches to the chapter screen with no
                            // transition.
                            getActivity().overridePendingTransition(0,0);
                        }
                    });
                }
            }

            // Changes, removals and moves are not applied, so the list only grows while the
            // listener is attached.
            @Override
            public void onChildChanged(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

            }

            @Override
            public void onChildRemoved(@NonNull DataSnapshot dataSnapshot) {

            }

            @Override
            public void onChildMoved(@NonNull DataSnapshot dataSnapshot, @Nullable String s) {

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // A failed or denied read closes the loading dialog and shows the database's error
                // text, while both views stay hidden.
                progressDialog.dismiss();
                Toast.makeText(getContext(),databaseError.getMessage(),Toast.LENGTH_LONG).show();
            }
        });
        // A department with no subjects fires no onChildAdded. Value events come after the child
        // events of the same data, so this ends the loading dialog and shows tvcsit then.
        mref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                progressDialog.dismiss();
                if(subjects.isEmpty()){
                    lv.setVisibility(View.GONE);
                    tv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onCreateView loads again with a new listener.
        if(mref!=null){
            // mref and childlistener are both set only inside load, so a non-null mref means there
            // is a listener to remove. The one-shot value listener removes itself after it fires.
            mref.removeEventListener(childlistener);
        }
    }
}
