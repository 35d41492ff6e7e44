/*
 * Lists the kinds of QR code the app can create and opens the matching form when one is tapped.
 * onCreate fills parallel title and detail arrays from string resources and pairs them with a
 * fixed icon array. It turns each index into a map row for a SimpleAdapter and binds that adapter
 * to the list view. The click listener closes this screen and starts the creator whose Constants
 * value equals the tapped position.
 */
package com.obtero.qrcoderw;

import common.DrawableResources;
import app.res.IdResources;
import app.res.LayoutResources;
import app.res.StringResources;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateNewSelectType extends AppCompatActivity {

    ListView listView;
    /**
     * titles, iconIds and details are read by the same index, so entry i of each must describe the
     * same type. The order of iconIds fixes which icon each row shows.
     */
    String[] titles = new String[Constants.SELECT_NEW_TYPE_LENGHT];
    int[] iconIds = new int[]{DrawableResources.ic_text, DrawableResources.ic_link, DrawableResources.ic_sms, DrawableResources.ic_phone,
                            DrawableResources.ic_wifi, DrawableResources.ic_contact, DrawableResources.ic_email};
    String[] details = new String[Constants.SELECT_NEW_TYPE_LENGHT];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutResources.activity_create_new_select_type);

        // Slots 0 to 6 are filled by hand, in the same order as iconIds.
        titles[0] = getApplicationContext().getString(StringResources.type_text_title);
        titles[1] = getApplicationContext().getString(StringResources.type_link_title);
        titles[2] = getApplicationContext().getString(StringResources.type_sms_title);
        titles[3] = getApplicationContext().getString(StringResources.type_phone_title);
        titles[4] = getApplicationContext().getString(StringResources.type_wifi_title);
        titles[5] = getApplicationContext().getString(StringResources.type_contact_title);
        titles[6] = getApplicationContext().getString(StringResources.type_email_title);
        details[0] = getApplicationContext().getString(StringResources.type_text_details);
        details[1] = getApplicationContext().getString(StringResources.type_link_details);
        details[2] = getApplicationContext().getString(StringResources.type_sms_details);
        details[3] = getApplicationContext().getString(StringResources.type_phone_details);
        details[4] = getApplicationContext().getString(StringResources.type_wifi_details);
        details[5] = getApplicationContext().getString(StringResources.type_contact_details);
        details[6] = getApplicationContext().getString(StringResources.type_email_details);

        List<Map<String, String>> data = new ArrayList<Map<String, String>>();

        // The bound must equal the length of all three arrays. Adding a type means growing each
        // array and adding a switch case.
        for(int i=0; i < Constants.SELECT_NEW_TYPE_LENGHT; i++){
            Map<String, String> datum = new HashMap<String, String>();
            datum.put("title", titles[i]);
            datum.put("details", details[i]);
            // SimpleAdapter binds String values. For an image view it parses this text back to an
            // int and uses it as a resource id, so the icon has to travel as a decimal string.
            datum.put("icon", Integer.toString(iconIds[i]));
            data.add(datum);
        }

        // from and to pair up by index: icon goes to type_icon, title to type_title and details to
        // type_details. Reordering one array without the other swaps the bindings.
        String[] from = {"icon", "title", "details"};

        int[] to = {IdResources.type_icon, IdResources.type_title, IdResources.type_details};

        SimpleAdapter adapter = new SimpleAdapter(getBaseContext(), data, LayoutResources.list_item_type, from, to);

        listView = findViewById(IdResources.type_list);

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // finish() runs before the switch, so this screen closes on every tap even when no
                // case matches. Back from the chosen form then skips the type list.
                finish();
                Intent intent;
                // Each case constant has to equal the list position of its row, which is the index
                // used for titles, details and iconIds, or a tap opens the wrong form.
                switch (position){
                    case Constants.SELECT_NEW_TEXT_QRCODE:
                        intent = new Intent(getApplicationContext(), CreateNewTextQRCode.class);
                        startActivity(intent);
                        break;

                    case Constants.SELECT_NEW_LINK_QRCODE:
                        intent = new Intent(getApplicationContext(), CreateNewLinkQRCode.class);
                        startActivity(intent);
                        break;

                    case Constants.SELECT_NEW_SMS_QRCODE:
                        intent = new Intent(getApplicationContext(), CreateNewSMSQRCode.class);
                        startActivity(intent);
                        break;

                    case Constants.SELECT_NEW_PHONE_CALL_QRCODE:
                        intent = new Intent(getApplicationContext(), CreateNewPhoneCallCode.class);
                        startActivity(intent);
                        break;

                    case Constants.SELECT_NEW_WIFI_QRCODE:
                        intent = new Intent(getApplicationContext(), CreateNewWifiQRCode.class);
                        startActivity(intent);
                        break;

                    case Constants.SELECT_NEW_CONTACT_QRCODE:
                        intent = new Intent(getApplicationContext(), CreateNewContactQRCode.class);
                        startActivity(intent);
                        break;

                    case Constants.SELECT_NEW_EMAIL_QRCODE:
                        intent = new Intent(getApplicationContext(), CreateNewEmailQRCode.class);
                        startActivity(intent);
                        break;

                }
            }
        });
       }
}
