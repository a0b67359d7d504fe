/*
 * Shows a list of received interest requests as cards, each with the member's details, a photo
 * loaded with Picasso and a status label. Accept and reject taps hand the row position, member id
 * and button label to the two listeners given to the constructor. The adapter changes no status
 * itself. Tapping a card opens the profile detail screen when isPaid is "1", and a payment prompt
 * dialog otherwise. SetDataListt must supply a list before the RecyclerView asks for rows, because
 * getItemCount and binding read DATA directly.
 */
package com.lanridor.marathavivaha.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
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
import com.lanridor.marathavivaha.interfaces.RequestAcceptInterface2;
import com.lanridor.marathavivaha.interfaces.RequestRejectInterface;
import com.lanridor.marathavivaha.objects.Fragmenttwo_model2;
import com.squareup.picasso.Picasso;

import java.util.List;

public class RequestInterestAdapter2 extends RecyclerView.Adapter<RequestInterestAdapter2.ViewHolder> {

    /**
     * Row data, null until SetDataListt is called; getItemCount calls size() on it.
     */
    private List<Fragmenttwo_model2> DATA;
    private LayoutInflater inflater;
    /**
     * Receives accept taps; the reject listener is the field below, whose name differs only by its
     * capital letter.
     */
    private RequestAcceptInterface2 clicklistner;
    private RequestRejectInterface Clicklistner;
    private Context context;
    /**
     * Overwritten on every bind and read only while filling the text views; the click handlers
     * look the row up again through DATA.get(i).
     */
    private Fragmenttwo_model2 model;
    /**
     * Only the exact string "1" counts as paid; any other value leads to the payment dialog.
     */
    private String isPaid;

    /**
     * acceptListener handles accept taps and rejectListener handles reject taps. isPaid is
     * compared with equals on every row tap, so it must not be null.
     */
    public RequestInterestAdapter2(Context C, String isPaid, RequestAcceptInterface2 acceptListener , RequestRejectInterface rejectListener) {

        context = C;
        inflater = LayoutInflater.from(C);
        clicklistner = acceptListener;
        Clicklistner = rejectListener;
        this.isPaid = isPaid;
    }

    /**
     * Only swaps the reference; it does not notify the adapter, so the caller must do that for
     * rows already on screen.
     */
    public void SetDataListt(List<Fragmenttwo_model2> list) {
        this.DATA = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.row_request_interest, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int i) {

        model = DATA.get(i);

        viewHolder.txtProfileID.setText("(" + model.Profile_id + ") " + model.member_name);
        viewHolder.txtMaritialStatus.setText(model.Marital_status);
        viewHolder.txtEducation.setText(model.Education);
        viewHolder.txtDesignation.setText(model.Job + "," + model.jobcity);
        // For example, age 27 and height 5.4 give "Age: 27Yrs , Height: 5.4".
        viewHolder.txtAge.setText("Age: " + model.age + "Yrs , Height: " + model.height);

        Picasso.with(context).load(Utils.IMAGEURL + model.images).into(viewHolder.imgProfileImage);

        // Statuses are matched case-insensitively. A pending row restores the layout's original
        // text colours saved in the holder, because a recycled view may still carry the green or
        // red of an accepted or rejected row.
        if (DATA.get(i).userStatus.equalsIgnoreCase("pending")) {
            viewHolder.txtStatus.setText("Pending");
            viewHolder.txtStatus.setTextColor(viewHolder.statusColors);
            viewHolder.btnAccept.setVisibility(View.VISIBLE);
            viewHolder.btnReject.setVisibility(View.VISIBLE);
        }

        // Accepted and rejected rows hide both buttons, so only pending rows can be answered.
        if (DATA.get(i).userStatus.equalsIgnoreCase("accepted")) {
            viewHolder.btnAccept.setVisibility(View.GONE);
            viewHolder.btnReject.setVisibility(View.GONE);
            viewHolder.txtStatus.setText("Accepted");
            viewHolder.txtStatus.setTextColor(Color.parseColor("#3ea103"));
        }

        if (DATA.get(i).userStatus.equalsIgnoreCase("rejected")) {
            viewHolder.btnAccept.setVisibility(View.GONE);
            viewHolder.btnReject.setVisibility(View.GONE);
            viewHolder.txtStatus.setText("Rejected");
            viewHolder.txtStatus.setTextColor(Color.parseColor("#f44336"));
        }

        // The listeners capture i as it was at bind time and are replaced on each rebind, so each
        // tap refers to the row last bound to this holder.
        viewHolder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Paid members open the profile, others are offered payment
                if (isPaid.equals("1")) {
                    Intent intent = new Intent(context, InterestProfileDetail.class);
                    intent.putExtra("MemberID", DATA.get(i).member_id);
                    context.startActivity(intent);
                } else {

                    showDialogForPay(DATA.get(i).images,DATA.get(i).member_name);
                }
            }
        });

        viewHolder.btnAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button's current label is passed along with the position and member id.
                clicklistner.itemClicked(view, i, DATA.get(i).member_id, viewHolder.btnAccept.getText().toString());
            }
        });

        viewHolder.btnReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Clicklistner.itemClicked(view, i, DATA.get(i).member_id, viewHolder.btnReject.getText().toString());
            }
        });

    }

    @Override
    public int getItemCount() {
        return DATA.size();
    }


    /**
     * Looks up each child view once per inflated row. statusColors is read before any bind changes
     * the status text, so it holds the layout's default colours.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtProfileID, txtMaritialStatus, txtEducation, txtDesignation, txtAge,
                txtStatus;
        private ImageView imgProfileImage, imgStatus;
        private Button btnAccept, btnReject;
        private CardView card_view;
        private ColorStateList statusColors;


        public ViewHolder(View itemView) {
            super(itemView);

            txtProfileID = (TextView) itemView.findViewById(R.id.txtProfileID);
            txtMaritialStatus = (TextView) itemView.findViewById(R.id.txtMaritialStatus);
            txtEducation = (TextView) itemView.findViewById(R.id.txtEducation);
            txtDesignation = (TextView) itemView.findViewById(R.id.txtDesignation);
            imgProfileImage = (ImageView) itemView.findViewById(R.id.imgProfileImage);
            btnAccept = (Button) itemView.findViewById(R.id.btnAccept);
            btnReject = (Button) itemView.findViewById(R.id.btnReject);
            txtStatus = (TextView) itemView.findViewById(R.id.txtStatus);
            txtAge = (TextView) itemView.findViewById(R.id.txtAge);
            imgStatus = (ImageView) itemView.findViewById(R.id.imgStatus);
            card_view = (CardView) itemView.findViewById(R.id.card_view);
            // Captured here and reused by pending rows, as noted in onBindViewHolder.
            statusColors = txtStatus.getTextColors();

        }
    }

    /**
     * Builds a title-less payment prompt showing the member's photo and first name; Pay Now opens
     * PaymentActivity and the cancel icon only closes the dialog.
     */
    private void showDialogForPay(String image, String name) {

        final Dialog dialog = new Dialog(context, R.style.dialogstyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.payment_dialog_new);

        ImageView profileImage = (ImageView) dialog.findViewById(R.id.Profile);
        ImageView cancelImage = (ImageView) dialog.findViewById(R.id.imgCancel);

        TextView txtName = (TextView) dialog.findViewById(R.id.txtName);


        Button btnPayNow = (Button) dialog.findViewById(R.id.btnPayNow);

        // The first space-separated word is used as the display name, so "Asha Patil" shows as
        // "Asha".
        String[] Profile_name = name.split(" ");

        txtName.setText(Profile_name[0]);

        // The default image shows until the photo loads or if loading fails.
        Picasso.with(context).load(Utils.IMAGEURL + image)
                    .placeholder(R.drawable.defaultimg).into(profileImage);


        btnPayNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The payment screen is started first and the dialog is dismissed afterwards.
                context.startActivity(new Intent(context, PaymentActivity.class));
                dialog.dismiss();
            }
        });

        // if cancel is clicked, close the custom dialog
        cancelImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();

    }

}
