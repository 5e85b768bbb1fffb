/*
 * Hosts the home screen: on first creation it puts PhyFragment into the container, and its options
 * menu starts Suggestions or UploadActivity.
 */
package com.tallalix.cvsr.it_books;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The home screen that SplashScreen opens: shows PhyFragment, and its options menu leads to
 * Suggestions and UploadActivity.
 */
public class HomeNav extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_nav);
        // After recreation the fragment manager restores PhyFragment itself, and adding it again
        // would stack a second copy.
        if(savedInstanceState==null){
            getSupportFragmentManager().beginTransaction().add(R.id.container,new PhyFragment()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_nav,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId()==R.id.suggestions){
            startActivity(new Intent(HomeNav.this,Suggestions.class));
            return true;
        }
        if(item.getItemId()==R.id.upload){
            startActivity(new Intent(HomeNav.this,UploadActivity.class));
            return true;
        }
        // Any other item, such as Up, gets the default handling.
        return super.onOptionsItemSelected(item);
    }
}
