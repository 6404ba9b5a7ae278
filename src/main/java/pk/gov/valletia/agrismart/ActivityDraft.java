/*
 * Lists saved drafts from DraftObject.listAll in a vertical RecyclerView. Tapping a draft offers
 * edit, delete or cancel: edit reopens it in ActivityFormActivity and closes this list, delete
 * removes its SaveList rows and the draft, then refreshes the adapter from the same in-memory
 * list.
 */
package pk.gov.valletia.agrismart;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import butterknife.BindView;

import java.util.ArrayList;

import pk.gov.valletia.agrismart.adapter.AdapterDraft;
import pk.gov.valletia.agrismart.library.utils.AlertDialogs;
import pk.gov.valletia.agrismart.models.DraftObject;
import pk.gov.valletia.agrismart.models.SaveList;

public class ActivityDraft extends BaseActivity {

    @BindView(R.id.rv_draft_list)
    RecyclerView recyclerView;

    private AdapterDraft adapterDraft;
    /**
     * Backs the adapter; positions given to the click callback index into this list, so it must
     * stay in step with what the adapter shows.
     */
    private ArrayList<DraftObject> draftObjectArrayList;

    public ActivityDraft() {
        super(R.layout.activity_draft_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initActivity();
    }

    private void initActivity() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));

        draftObjectArrayList = new ArrayList<>(DraftObject.listAll(DraftObject.class));

        adapterDraft = new AdapterDraft(context, draftObjectArrayList, position ->
                AlertDialogs.getInstance()
                        .showDialogPosNegNeutral(context, "Select Action", "Do you want to edit form data?", "Edit", (dialog, which) -> {
                            Intent intent = new Intent(context, ActivityFormActivity.class);
                            // The draft travels as the "save_object" extra, and finish() keeps
                            // this list off the back stack.
                            intent.putExtra("save_object", draftObjectArrayList.get(position));
                            startActivity(intent);
                            finish();
                        }, "Delete", (dialog, which) -> {

                            // SaveList rows pointing at the draft through fk_id are removed before
                            // the draft record itself.
                            SaveList.deleteAll(SaveList.class, "fk_id=?", String.valueOf(draftObjectArrayList.get(position).getId()));
                            draftObjectArrayList.get(position).delete();
                            // The list entry goes after the record, then setData hands the shorter
                            // list to the adapter so the row disappears.
                            draftObjectArrayList.remove(position);
                            adapterDraft.setData(draftObjectArrayList);
                        }, "Cancel", null, false));

        // setHasFixedSize tells RecyclerView that adapter changes do not alter its own size, so it
        // skips re-measuring.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapterDraft);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            finish();

        }

        return true;
    }
}
