package com.calviria.cellular.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calviria.cellular.R;
import com.calviria.cellular.lookup.BankResultsAdapter;
import com.calviria.cellular.lookup.OnBankItemClickListener;
import com.calviria.cellular.provider.CodesContract;
import com.calviria.cellular.views.ItemDividerDecoration;

/**
 * Lists the branches that match "filter_criteria" (0 bank and branch, 1 bank and city, 2 IFSC,
 * 3 MICR) with "filter_arg1" and "filter_arg2".
 */
public class BankSearchResultsActivity extends AppCompatActivity implements OnBankItemClickListener {
    private static final String[] SELECTIONS = {
            "bank_id = ? AND bank_branch = ?",
            "bank_id = ? AND bank_city_id = ?",
            "bank_ifsc = ?",
            "bank_micr = ?"
    };
    private static final String[] PROJECTION = {
            "_id",
            "(SELECT bank_name FROM banks WHERE banks.bank_id = bank_details.bank_id) AS bank_name",
            "bank_branch",
            "bank_address",
            "bank_contact",
            "bank_ifsc",
            "bank_micr"
    };

    BankResultsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_results);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.itemlist);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new ItemDividerDecoration(this, null));
        adapter = new BankResultsAdapter(this);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);

        Intent intent = getIntent();
        String arg1 = intent.getStringExtra("filter_arg1");
        String arg2 = intent.getStringExtra("filter_arg2");
        String[] args = arg2 == null ? new String[] { arg1 } : new String[] { arg1, arg2 };
        adapter.changeCursor(getContentResolver().query(CodesContract.BANK_DETAILS_URI, PROJECTION,
                SELECTIONS[intent.getIntExtra("filter_criteria", 0)], args, "bank_branch ASC"));
    }

    @Override
    protected void onDestroy() {
        adapter.changeCursor(null);
        super.onDestroy();
    }

    /** Shares the branch's details as plain text. */
    @Override
    public void onItemClick(View view, int position) {
        Cursor cursor = adapter.getItemAt(position);
        String text = cursor.getString(cursor.getColumnIndex("bank_name")) + "\n"
                + cursor.getString(cursor.getColumnIndex("bank_branch")) + "\n"
                + cursor.getString(cursor.getColumnIndex("bank_address")) + "\n"
                + getString(R.string.bank_contact) + ": " + cursor.getString(cursor.getColumnIndex("bank_contact")) + "\n"
                + getString(R.string.bank_ifsc) + ": " + cursor.getString(cursor.getColumnIndex("bank_ifsc")) + "\n"
                + getString(R.string.bank_micr) + ": " + cursor.getString(cursor.getColumnIndex("bank_micr"));
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(intent);
    }
}
