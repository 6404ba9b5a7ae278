/*
 * Lists UnsentData records in a RecyclerView, showing each one's grid form name and date-time.
 * Only the arrow image on a row reacts to taps, sending the row's adapter position to the
 * OnRowClick callback; the rest of the row has no click listener. setData replaces the held list
 * and redraws every row.
 */
package pk.gov.valletia.agrismart.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;

import pk.gov.valletia.agrismart.R;
import pk.gov.valletia.agrismart.models.UnsentData;

public class AdapterUnsent extends RecyclerView.Adapter<AdapterUnsent.ViewHolder> {
  private ArrayList<UnsentData> mDataset;
  private Context context;

  private OnRowClick onRowClick;

  public class ViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tv_activity_name)
    TextView textViewActivityName;

    @BindView(R.id.tv_time_stamp)
    TextView textViewTimeStamp;

    @BindView(R.id.iv_arrow)
    ImageView imageViewSend;

    public ViewHolder(View v) {
      super(v);
      ButterKnife.bind(this, v);
      // The listener is on the arrow alone. Exceptions from the callback are caught and printed,
      // and a row being removed can report RecyclerView.NO_POSITION.
      imageViewSend.setOnClickListener(view -> {
        try {
          onRowClick.onItemClick(getAdapterPosition());
        } catch (Exception e) {
          e.printStackTrace();
        }
      });
    }
  }

  public void setData(ArrayList<UnsentData> data) {
    this.mDataset = data;
    notifyDataSetChanged();
  }

  public AdapterUnsent(Context context, ArrayList<UnsentData> myDataset, OnRowClick onRowClick) {
    this.mDataset = myDataset;
    this.context = context;
    this.onRowClick = onRowClick;
  }

  public interface OnRowClick {
    void onItemClick(int position);
  }

  @Override
  public AdapterUnsent.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.row_unsent, parent, false);
    AdapterUnsent.ViewHolder vh = new AdapterUnsent.ViewHolder(v);
    return vh;
  }

  @Override
  public void onBindViewHolder(AdapterUnsent.ViewHolder holder, int position) {
    // The position indexes mDataset directly, so it relies on the list having the size that
    // getItemCount reported.
    UnsentData data = mDataset.get(position);
    holder.textViewActivityName.setText(data.getGridFormName());
    holder.textViewTimeStamp.setText(data.getDateTime());
  }

  @Override
  public int getItemCount() {
    return mDataset.size();
  }
}
