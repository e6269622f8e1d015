/*
 * Lists the status categories from a string-array resource and, on a tap, opens TextStatusActivity
 * with that category's name under the extra key "Cat". One array backs both the list adapter and
 * the click lookup, so a tapped position maps straight to its name.
 */
package rd.statusall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import rd.statusall.R;

/**
 * The status categories. A tap opens TextStatusActivity with the category's name in "Cat".
 */
public class TextStatusCategoryListActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {
    /**
     * Filled in onCreate and read in onItemClick. It must stay the array handed to the adapter, or
     * positions would map to the wrong names.
     */
    String[] categories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category_list);
        categories = getResources().getStringArray(R.array.categories);
        ListView listView = (ListView) findViewById(R.id.category_list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, categories));
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes categories directly, so a tap on the third row sends categories[2].
        startActivity(new Intent(this, TextStatusActivity.class).putExtra("Cat", categories[position]));
    }
}
