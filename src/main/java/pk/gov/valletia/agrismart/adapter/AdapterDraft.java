/*
 * Shows DraftObject rows in a RecyclerView, each with a composed activity name and a creation time
 * stamp. A tap on a row sends its adapter position to the OnRowClick callback given to the
 * constructor. setData replaces the held list and redraws every row. The list is held by
 * reference, so changes a caller makes to that same list show only after a notify call.
 */
package pk.gov.valletia.agrismart.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import pk.gov.valletia.agrismart.R;
import pk.gov.valletia.agrismart.models.DraftObject;

public class AdapterDraft extends RecyclerView.Adapter<AdapterDraft.ViewHolder> {
  private ArrayList<DraftObject> mDataset;
  private Context context;

  private OnRowClick onRowClick;

  public class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_activity_name)
    TextView textViewActivityName;

    @BindView(R.id.tv_time_stamp)
    TextView textViewTimeStamp;

    public ViewHolder(View v) {
      super(v);
      ButterKnife.bind(this, v);
      // Exceptions from the callback, including a null callback, are caught and printed so a tap
      // cannot crash the list. The position can be RecyclerView.NO_POSITION while a row is being
      // removed, and it is passed on unchanged.
      v.setOnClickListener(view -> {
        try {
          onRowClick.onItemClick(getAdapterPosition());
        } catch (Exception e) {
          e.printStackTrace();
        }
      });
    }
  }

  public void setData(ArrayList<DraftObject> data) {
    this.mDataset = data;
    notifyDataSetChanged();
  }

  public AdapterDraft(Context context, ArrayList<DraftObject> myDataset, OnRowClick onRowClick) {
    this.mDataset = myDataset;
    this.context = context;
    this.onRowClick = onRowClick;
  }

  public interface OnRowClick {
    void onItemClick(int position);
  }

  @Override
  public AdapterDraft.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.row_draft, parent, false);
    AdapterDraft.ViewHolder vh = new AdapterDraft.ViewHolder(v);
    return vh;
  }

  @Override
  public void onBindViewHolder(AdapterDraft.ViewHolder holder, int position) {
    DraftObject object = mDataset.get(position);
    // The name starts with the grid form name, adds "/" and the module name when it differs, and
    // adds "/" and the form type when that is not null: "Wheat","Sowing","Survey" gives
    // "Wheat/Sowing/Survey", and "Wheat","Wheat",null gives "Wheat". The grid form name is
    // dereferenced, so it must not be null.
    String activityName = object.getGridFormName()
        + (object.getGridFormName().equals(object.getModuleName()) ? "" : "/" + object.getModuleName())
        + (object.getGridFormType() != null ? "/" + object.getGridFormType() : "");

    holder.textViewActivityName.setText(activityName);
    holder.textViewTimeStamp.setText(object.getCreatedTimeStamp());
  }

  @Override
  public int getItemCount() {
    return mDataset.size();
  }
}
