/*
 * Shows up to four contact actions (call, email, home page and social networks), each hidden while
 * its data is missing and opening an app or dialog when tapped. setContacts fills every field from
 * a ContactSummary built over the list, while each setter stores its value and toggles only its
 * own action view. One onClick routes taps by view identity to a handler that reads the stored
 * field and returns early on null. Handlers that start another app first check that some activity
 * resolves the intent, and otherwise show a short toast.
 */
package com.a1s.naviguide.utils.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.a1s.naviguide.entity.misc.ContactInfo;
import com.a1s.naviguide.resources.R;
import com.dortavia.utils.BottomDialogs;

import java.util.List;

public class ContactsView extends LinearLayout implements View.OnClickListener {

    private View callView;
    private View emailView;
    private View homeView;
    private View socialView;

    /**
     * Null means absent: the phone and social setters turn empty input into null, so a null check
     * alone decides both visibility and whether a handler acts.
     */
    private String email;
    private String homePage;
    private String[] phones;
    private List<ContactInfo> socials;

    /**
     * Used only as the format argument of the social networks dialog title, and null until
     * setOrganization is called.
     */
    private String organization;

    public ContactsView(Context context) {
        this(context, null);
    }

    public ContactsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContactsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * view_contacts must provide views with ids call, email, home and social, and all four get
     * this instance as their click listener so onClick can compare the source against these
     * fields.
     */
    private void initViews() {
        inflate(getContext(), R.layout.view_contacts, this);

        callView = findViewById(R.id.call);
        emailView = findViewById(R.id.email);
        homeView = findViewById(R.id.home);
        socialView = findViewById(R.id.social);

        callView.setOnClickListener(this);
        emailView.setOnClickListener(this);
        homeView.setOnClickListener(this);
        socialView.setOnClickListener(this);
    }

    /**
     * Visibility of the whole view follows the summary's contact check, whatever the individual
     * setters decided.
     */
    public void setContacts(List<ContactInfo> contacts) {
        ContactSummary summary = new ContactSummary(contacts);
        setPhones(summary.getPhones());
        setEmail(summary.getEmail());
        setHomePage(summary.getHomePage());
        setSocials(summary.getSocials());

        int vis = summary.getHasContacts() ? View.VISIBLE : View.GONE;
        setVisibility(vis);
    }

    /**
     * An empty email or home page string still counts as a contact because only null is tested,
     * while phones and socials need at least one element.
     */
    public boolean hasContacts() {
        if (email != null || homePage != null) {
            return true;
        }

        if (phones != null && phones.length > 0) {
            return true;
        }

        if (socials != null && socials.size() > 0) {
            return true;
        }

        return false;
    }

    public void setEmail(String email) {
        this.email = email;
        emailView.setVisibility(email != null ? View.VISIBLE : View.GONE);
    }

    public String getEmail() {
        return email;
    }

    public void setHomePage(String homePage) {
        this.homePage = homePage;
        homeView.setVisibility(homePage != null ? View.VISIBLE : View.GONE);
    }

    public String getHomePage() {
        return homePage;
    }

    /**
     * A null or empty list becomes a null array, so an empty list hides the call action exactly as
     * null does.
     */
    public void setPhones(List<String> phones) {
        String[] array;

        if (phones == null || phones.size() <= 0) {
            array = null;
        } else {
            array = new String[phones.size()];
            phones.toArray(array);
        }

        setPhones(array);
    }

    public void setPhones(String[] phones) {
        // A zero-length array is stored as null so showPhoneDialog and the visibility check only
        // need to test for null.
        if (phones != null && phones.length == 0)
            phones = null;

        this.phones = phones;
        callView.setVisibility(this.phones != null ? View.VISIBLE : View.GONE);
    }

    public String[] getPhones() {
        return phones;
    }

    public void setSocials(List<ContactInfo> socials) {
        if (socials != null && socials.size() == 0) {
            socials = null;
        }

        this.socials = socials;
        socialView.setVisibility(this.socials != null ? View.VISIBLE : View.GONE);
    }

    public List<ContactInfo> getSocials() {
        return socials;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getOrganization() {
        return organization;
    }

    private void showPhoneDialog() {
        if (phones == null) {
            return;
        }


        // The adapter lists the numbers in array order, so the index the dialog passes to onClick
        // selects the same entry in phones.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(
                getContext(), android.R.layout.simple_list_item_1, phones
        );

        new AlertDialog.Builder(getContext())
                .setTitle(R.string.select_phone)
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dial(getContext(), phones[which]);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void dial(Context context, String phoneNumber) {
        // ACTION_DIAL with a tel: URI opens a dialer with the number filled in but does not place
        // the call, and resolveActivity keeps startActivity from throwing
        // ActivityNotFoundException when no app handles it.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));

        PackageManager manager = context.getPackageManager();
        if (intent.resolveActivity(manager) != null) {
            context.startActivity(intent);
        } else {
            String message = context.getString(R.string.message_no_compatible_apps);
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    private void sendEmail() {
        if (email == null) {
            return;
        }

        Context context = getContext();
        // Uri.fromParts encodes the address as the body of a mailto URI, and the chooser lets the
        // user pick among the apps that handle it.
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.fromParts("mailto", email, null));

        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(Intent.createChooser(intent,
                    context.getString(R.string.message_choose_email_app)));
        } else {
            String message = context.getString(R.string.message_no_compatible_apps);
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    private void openHomePage() {
        if (homePage == null) {
            return;
        }

        if (!homePage.startsWith("http")) {
            homePage = "https://" + homePage;
        }

        Context context = getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(homePage));
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        } else {
            String message = context.getString(R.string.message_no_compatible_apps);
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    private void openSocials() {
        if (socials == null) {
            return;
        }

        Context context = getContext();
        String title = context.getString(R.string.social_networks_of, organization);
        BottomDialogs.showContactDialog(context, title, socials);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by reference against those found in initViews, and clicks from any
        // other view do nothing.
        if (v == callView) {
            showPhoneDialog();
        } else if (v == emailView) {
            sendEmail();
        } else if (v == homeView) {
            openHomePage();
        } else if (v == socialView) {
            openSocials();
        }
    }
}
