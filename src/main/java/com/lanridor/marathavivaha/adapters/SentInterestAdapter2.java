/*
 * Binds a list of sent-interest records into RecyclerView rows. Each row shows the member's ID and
 * name, marital status, education, job and city, age and height, a photo loaded by Picasso, and a
 * status label, icon and action button chosen from the record's UserStatus. The list arrives
 * through SetDataListt and must be set before the RecyclerView asks for its size. Tapping a card
 * opens InterestProfileDetail when isPaid is "1" and otherwise shows the pay dialog from
 * showDialogForPay. Tapping the action button passes the row's position, Member_id and the
 * button's current label to the CancelInterface listener.
 */
package com.lanridor.marathavivaha.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.lanridor.marathavivaha.InterestProfileDetail;
import com.lanridor.marathavivaha.PaymentActivity;
import com.lanridor.marathavivaha.R;
import com.lanridor.marathavivaha.constants.Utils;
import com.lanridor.marathavivaha.interfaces.CancelInterface;
import com.lanridor.marathavivaha.interfaces.ViewprofileClicklistner;
import com.lanridor.marathavivaha.objects.Fragmentone_model;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SentInterestAdapter2 extends RecyclerView.Adapter<SentInterestAdapter2.ViewHolder> {
    /**
     * Overwritten on every bind with the row being bound, so it only describes the current row
     * during onBindViewHolder; the click listeners read Data by position instead.
     */
    private Fragmentone_model model;
    public Context context;
    public LayoutInflater inflater;
    private ViewprofileClicklistner clicklistener;
    private CancelInterface Clicklistener;
    private List<Fragmentone_model> Data;
    /**
     * Compared against "1" when a card is tapped; any other value leads to the pay dialog instead
     * of the profile screen.
     */
    private String isPaid;

    public SentInterestAdapter2(Context context, String isPaid, ViewprofileClicklistner Clicklistner, CancelInterface Clicklistener) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.clicklistener = Clicklistner;
        this.Clicklistener = Clicklistener;
        this.isPaid = isPaid;
    }

    public void SetDataListt(List<Fragmentone_model> list) {
        Data = list;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_sent_interest, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        model = Data.get(position);
        holder.txtProfileID.setText("(" + model.profile_id + ") " + model.member_name);
        holder.txtMaritialStatus.setText(model.marital_status);
        holder.txtEducation.setText(model.education);
        holder.txtDesignation.setText(model.job + "," + model.jobcity);
        holder.txtAge.setText("Age: " + model.age + " Yrs , Height:" + model.height);

        // The four status checks are independent. A status other than pending, cancel, accepted or
        // rejected (case ignored) matches none of them, which leaves the label, button and icon as
        // the recycled holder last had them.
        if (Data.get(position).UserStatus.equalsIgnoreCase("pending")) {
            holder.txtStatus.setText("Pending");
            holder.btnCancel.setText("Cancel");
            // Puts back the layout's own background saved in the ViewHolder, because a row bound
            // earlier as "cancel" may have set border_red on this same recycled button.
            holder.btnCancel.setBackground(holder.cancelBackground);
            holder.btnCancel.setVisibility(View.VISIBLE);
            holder.imgStatus.setImageResource(R.drawable.cancel);
        }
        if (Data.get(position).UserStatus.equalsIgnoreCase("cancel")) {
            holder.txtStatus.setText("Canceled");
            // The label doubles as the action: a click sends "Resend" here and "Cancel" for
            // pending rows to the listener.
            holder.btnCancel.setText("Resend");
            holder.btnCancel.setBackgroundResource(R.drawable.border_red);
            holder.btnCancel.setVisibility(View.VISIBLE);
            holder.imgStatus.setImageResource(R.drawable.cancel);
        }
        if (Data.get(position).UserStatus.equalsIgnoreCase("accepted")) {
            holder.txtStatus.setText("Accepted");
            holder.btnCancel.setVisibility(View.GONE);
            holder.imgStatus.setImageResource(R.drawable.accepted);
        }
        if (Data.get(position).UserStatus.equalsIgnoreCase("rejected")) {
            holder.txtStatus.setText("Rejected");
            holder.btnCancel.setVisibility(View.GONE);
            holder.imgStatus.setImageResource(R.drawable.cancel);
        }
        Picasso.with(context).load(Utils.IMAGEURL + model.image).into(holder.imgProfileImage);


        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paid users go straight to the detail screen, which receives the member under the
                // "MemberID" extra.
                if (isPaid.equals("1")) {
                    Intent intent = new Intent(context, InterestProfileDetail.class);
                    intent.putExtra("MemberID", Data.get(position).Member_id);
                    context.startActivity(intent);
                } else {
                    showDialogForPay(Data.get(position).image, Data.get(position).member_name);
                }

            }
        });

        holder.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is read at click time, so the listener learns whether this tap means
                // cancel or resend.
                Clicklistener.itemClicked(v, position, Data.get(position).Member_id, String.valueOf(holder.btnCancel.getText()));

            }
        });

    }

    @Override
    public int getItemCount() {
        return Data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtProfileID;
        private TextView txtMaritialStatus;
        private TextView txtEducation;
        private TextView txtDesignation;
        private TextView txtStatus;
        private ImageView imgProfileImage;
        private ImageView imgStatus;
        private Button btnCancel;
        private CardView cardView;
        private TextView txtAge;
        private Drawable cancelBackground;

        public ViewHolder(View view) {
            super(view);
            txtProfileID = view.findViewById(R.id.txtProfileID);
            txtMaritialStatus = view.findViewById(R.id.txtMaritialStatus);
            txtEducation = view.findViewById(R.id.txtEducation);
            txtDesignation = view.findViewById(R.id.txtDesignation);
            imgProfileImage = view.findViewById(R.id.imgProfileImage);
            imgStatus = view.findViewById(R.id.imgStatus);
            btnCancel = view.findViewById(R.id.btnCancel);
            cardView = view.findViewById(R.id.card_vieww);
            txtStatus = view.findViewById(R.id.txtStatus);
            txtAge = view.findViewById(R.id.txtAge);
            // Captured once per holder, before any bind changes it, so that pending rows can
            // restore the button's original look.
            cancelBackground = btnCancel.getBackground();
        }
    }


    /**
     * Builds and shows a new untitled dialog on each call, with the member's first name and photo
     * (default placeholder while loading). Pay Now opens PaymentActivity and closes the dialog,
     * while the cancel image only closes it.
     */
    private void showDialogForPay(String image, String member_name) {
        final Dialog dialog = new Dialog(context, R.style.dialogstyle);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.payment_dialog_new);

        ImageView imgProfileImage = (ImageView) dialog.findViewById(R.id.Profile);
        ImageView imgCancel = (ImageView) dialog.findViewById(R.id.imgCancel);
        TextView txtName = (TextView) dialog.findViewById(R.id.txtName);
        Button btnPayNow = (Button) dialog.findViewById(R.id.btnPayNow);
        // Only the text before the first space is shown, so "first last" becomes "first".
        txtName.setText(member_name.split(" ")[0]);

        Picasso.with(context).load(Utils.IMAGEURL + image).placeholder(R.drawable.defaultimg).into(imgProfileImage);

        btnPayNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, PaymentActivity.class));
                dialog.dismiss();
            }
        });

        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }


}
