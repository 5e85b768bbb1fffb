/*
 * Reads a stored version value from the realtime database at launch and compares it with the
 * installed app's versionName. If a value exists and differs, it shows an upgrade dialog that the
 * user can't dismiss without choosing a button; the buttons either open the store listing or
 * continue to HomeNav. With no stored value, a matching one, or a cancelled read, it goes straight
 * to HomeNav. Each path that starts another screen also finishes the splash, so back does not
 * return to it.
 */
package com.tallalix.cvsr.it_books;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

public class SplashScreen extends AppCompatActivity {
    String current_version,update_version;
    DatabaseReference mref;
    Intent i1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        mref= FirebaseDatabase.getInstance().getReferenceFromUrl("https://books-db.example/new_version");
        try {
            // Final so the listener can read versionName later, when the database answers after
            // onCreate has returned.
            final PackageInfo pInfo = getApplication().getPackageManager().getPackageInfo(getPackageName(), 0);
            mref.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // String.valueOf turns a stored string or number into text. For a missing node
                    // getValue is null and this yields "null", which is why the check below tests
                    // getValue rather than update_version. For example, a stored "1.3" against an
                    // installed "1.2" shows the dialog.
                    update_version=String.valueOf(dataSnapshot.getValue());
                    current_version=pInfo.versionName;
                    AlertDialog.Builder builder=new AlertDialog.Builder(SplashScreen.this);
                    builder.setTitle("App Upgrade");
                    builder.setMessage("New Version of B.Tech Library is available on PlayStore, Please Update.");
                    // With this set, back presses and outside taps can't close the dialog, so the
                    // user must pick one of the two buttons.
                    builder.setCancelable(false);
                    builder.setPositiveButton("UPDATE", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.example.books");
                            // ACTION_VIEW on a web URI lets the system choose an app to open the
                            // listing. The splash finishes only if startActivity succeeds.
                            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                            try {
                                startActivity(goToMarket);
                                finish();
                            } catch (ActivityNotFoundException ex) {

                            }
                        }
                    }).setNegativeButton("NO THANKS", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startActivity(new Intent(SplashScreen.this,HomeNav.class));
                            finish();
                        }
                    });
                    // Any difference, older or newer, triggers the prompt, because this is plain
                    // string inequality rather than a version ordering. No stored value means no
                    // known update.
                    if(dataSnapshot.getValue()!=null && !current_version.equals(update_version)) {
                        builder.show();
                    }
                    else{
                        startActivity(new Intent(SplashScreen.this, HomeNav.class));
                        finish();
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    // A failed read does not hold the user on the splash; it proceeds exactly as
                    // if no update existed.
                    startActivity(new Intent(SplashScreen.this, HomeNav.class));
                    finish();
                }
            });
        } catch (PackageManager.NameNotFoundException e) {
        }
    }
}
