// Stand-in, not an SDK: the sign-in screen and the run's settings shared by the stand-ins for the
// Google Sign-In, Facebook Login, Twitter Kit and VK SDKs in this folder. No outside service is
// reached. The screen answers at once with the account and outcome set below; the stand-in
// "servers" (Graph API, verify_credentials, users.get) answer from the same accounts.
package com.belridex.stubs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class SignInStandIn extends Activity {

    public enum Outcome { SUCCESS, CANCEL, ERROR }

    /** A provider-side account. Birthday is yyyy-MM-dd, gender "male" or "female". */
    public static class Account implements Serializable {
        public String id, name, email, avatarUrl, gender, birthday, phone, city;
    }

    /** How the next sign-in ends; -Dsignin.outcome=success|cancel|error, default success. */
    public static volatile Outcome outcome;
    /** Per provider; -Dsignin.<field> or -Dsignin.<provider>.<field> (fields as in Account). */
    public static volatile Account google, facebook, twitter, vk;

    static {
        reset();
    }

    /** Sets everything back to the values the system properties give. */
    public static void reset() {
        outcome = Outcome.valueOf(System.getProperty("signin.outcome", "success").toUpperCase(Locale.ROOT));
        google = fromProperties("google");
        facebook = fromProperties("facebook");
        twitter = fromProperties("twitter");
        vk = fromProperties("vk");
    }

    private static Account fromProperties(String provider) {
        Account a = new Account();
        a.id = property(provider, "id", "1");
        a.name = property(provider, "name", "Stand-in User");
        a.email = property(provider, "email", "stand-in@example.com");
        a.avatarUrl = property(provider, "avatarUrl", null);
        a.gender = property(provider, "gender", null);
        a.birthday = property(provider, "birthday", null);
        a.phone = property(provider, "phone", null);
        a.city = property(provider, "city", null);
        return a;
    }

    private static String property(String provider, String field, String fallback) {
        return System.getProperty("signin." + provider + "." + field, System.getProperty("signin." + field, fallback));
    }

    public static Account account(String provider) {
        switch (provider) {
            case "google": return google;
            case "facebook": return facebook;
            case "twitter": return twitter;
            default: return vk;
        }
    }

    private static final String PROVIDER = "signin.provider", ACCOUNT = "signin.account", ERROR = "signin.error";

    /** The intent an SDK stand-in starts for its provider's sign-in screen. */
    public static Intent request(Context context, String provider) {
        return new Intent(context, SignInStandIn.class).putExtra(PROVIDER, provider);
    }

    /** The signed-in account a result carries, or null. */
    public static Account accountIn(Intent result) {
        return result == null ? null : (Account) result.getSerializableExtra(ACCOUNT);
    }

    /** The error message a result carries, or null. */
    public static String errorIn(Intent result) {
        return result == null ? null : result.getStringExtra(ERROR);
    }

    /** The account's birthday in the given pattern, or null. */
    public static String birthday(Account account, String pattern) {
        if (account.birthday == null) return null;
        try {
            return new SimpleDateFormat(pattern, Locale.ROOT)
                    .format(new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(account.birthday));
        } catch (ParseException e) {
            throw new IllegalArgumentException("birthday must be yyyy-MM-dd: " + account.birthday, e);
        }
    }

    protected String provider() {
        return getIntent().getStringExtra(PROVIDER);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This screen ends in onCreate without showing anything or waiting for the user, unlike
        // the providers' real sign-in screens; the outcome field alone picks the result.
        super.onCreate(savedInstanceState);
        String provider = provider();
        Intent data = new Intent();
        switch (outcome) {
            case SUCCESS:
                Account a = account(provider), copy = new Account();
                copy.id = a.id; copy.name = a.name; copy.email = a.email; copy.avatarUrl = a.avatarUrl;
                copy.gender = a.gender; copy.birthday = a.birthday; copy.phone = a.phone; copy.city = a.city;
                setResult(RESULT_OK, data.putExtra(ACCOUNT, copy));
                break;
            case CANCEL:
                setResult(RESULT_CANCELED);
                break;
            default:
                // Facebook's login screen ends errors with RESULT_OK and the error in the data; the
                // other SDKs' screens end them as RESULT_CANCELED.
                data.putExtra(ERROR, provider + " sign-in failed");
                setResult("facebook".equals(provider) ? RESULT_OK : RESULT_CANCELED, data);
        }
        finish();
    }
}
