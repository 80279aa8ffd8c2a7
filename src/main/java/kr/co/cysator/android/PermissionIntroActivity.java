/*
 * Keeps the user out of MainActivity until the runtime permissions are handled, and stores consent
 * in a boolean preference so later launches go straight through. Tapping Agree calls
 * checkPermission, whose counter permissionTryCnt allows two request rounds.
 * onRequestPermissionsResult narrows mRequiredPermissions to the denied entries and calls
 * checkPermission again. Each branch that is satisfied ends in goMain, which stores the flag and
 * opens MainActivity. Any later attempt only shows a toast that points the user to the permission
 * settings.
 */
package kr.co.cysator.android;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import java.util.ArrayList;

public class PermissionIntroActivity extends AppCompatActivity {

    private static final String TAG = "PermissionIntro";

    private Context mContext;

    private static final int PERMISSIONS_REQUEST_CODE = 1001;

    private ArrayList<String> mRequiredPermissions = new ArrayList<String>();
    private ArrayList<String> mDeniedList = new ArrayList<String>();
    private ArrayList<String> mRationaleList = new ArrayList<String>();

    /**
     * Counts request rounds: 0 before the first, 1 after the first, 2 after the second. It goes
     * back down by one when a request is interrupted, so that round can run again.
     */
    int permissionTryCnt = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        mContext = this;

        setContentView(R.layout.activity_permission_intro);

        // The consent flag has its own preferences file, separate from the package-named one that
        // holds the FCM token.
        SharedPreferences sharedPreferences = getSharedPreferences("_CYSATOR_SHARED_PREFERENCES_", MODE_PRIVATE);
        boolean isAgreePermission =  sharedPreferences.getBoolean("_CYSATOR_AGREE_PERMISSION_", false);

        // Once goMain has set this flag, later launches skip the intro.
        if(isAgreePermission) {

            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);

            // Finishing removes the intro from the back stack, so Back from MainActivity does not
            // return here.
            finish();
        }
        else {

            Button buttonNoAgree = findViewById(R.id.buttonNoAgree);
            buttonNoAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The dialog can't be dismissed by Back or by tapping outside it. Its positive
                    // button finishes only this activity, and its negative button just closes the
                    // dialog.
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(PermissionIntroActivity.this);
                    alertDialogBuilder.setTitle("알림")
                            .setMessage("접근 권한 미동의시 서비스 이용이 제한됩니다.")
                            .setPositiveButton("앱 종료", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    finish();
                                }
                            })
                            .setNegativeButton("돌아가기", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setCancelable(false)
                            .show();
                }
            });

            Button buttonAgree = findViewById(R.id.buttonAgree);
            buttonAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    checkPermission();
                }
            });

            // The list is fixed here, before any tap, and later rounds replace it rather than add
            // to it. POST_NOTIFICATIONS is a runtime permission only from API 33, so older
            // versions leave it out. ACCESS_NETWORK_STATE is granted at install and always comes
            // back granted.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {   //Tiramisu(33) 버전(안드로이드 13)

                // 필요 권한 목록
                mRequiredPermissions.add(Manifest.permission.ACCESS_NETWORK_STATE);
                mRequiredPermissions.add(Manifest.permission.CAMERA);
                mRequiredPermissions.add(Manifest.permission.POST_NOTIFICATIONS);
                mRequiredPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                mRequiredPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            } else {

                mRequiredPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                mRequiredPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                mRequiredPermissions.add(Manifest.permission.ACCESS_NETWORK_STATE);
                mRequiredPermissions.add(Manifest.permission.CAMERA);
            }
        }
    }

    public void checkPermission() {

        // First round. Asks for the whole required list unless the scan finds every permission
        // granted, with nothing in mDeniedList or mRationaleList.
        if (permissionTryCnt == 0) {
            permissionTryCnt++;
            // Both SDK branches, here and in the second round, run the same steps; the version
            // only changes which permissions onCreate put in the list.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                collectMissingPermissions(mRequiredPermissions);
                if(mDeniedList.isEmpty() && mRationaleList.isEmpty()) {
                    goMain();
                } else {
                    // The full list is sent, granted entries included; those come back granted and
                    // are dropped in onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(this,
                            mRequiredPermissions.toArray(new String[mRequiredPermissions.size()]),
                            PERMISSIONS_REQUEST_CODE);
                }
            } else {
                collectMissingPermissions(mRequiredPermissions);
                if(mDeniedList.isEmpty() && mRationaleList.isEmpty()) {
                    goMain();
                } else {
                    ActivityCompat.requestPermissions(this,
                            mRequiredPermissions.toArray(new String[mRequiredPermissions.size()]),
                            PERMISSIONS_REQUEST_CODE);
                }
            }
        } else if (permissionTryCnt == 1) {
            permissionTryCnt++;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Second round. It scans mRequiredPermissions, which onRequestPermissionsResult
                // has narrowed to the denied ones, and asks for them again only if some of those
                // now call for a rationale.
                collectMissingPermissions(mRequiredPermissions);

                // Example: round one denies CAMERA, so the result narrows the list to [CAMERA]. If
                // the scan puts it in mRationaleList, it is requested again. If it lands in
                // mDeniedList instead, the flow reaches goMain with CAMERA still denied.
                if(mRationaleList.isEmpty()) {
                    goMain();
                } else {
                    ActivityCompat.requestPermissions(this,
                            mRequiredPermissions.toArray(new String[mRequiredPermissions.size()]),
                            PERMISSIONS_REQUEST_CODE);
                }
            } else {
                collectMissingPermissions(mRequiredPermissions);

                if(mRationaleList.isEmpty()) {
                    goMain();
                } else {
                    ActivityCompat.requestPermissions(this,
                            mRequiredPermissions.toArray(new String[mRequiredPermissions.size()]),
                            PERMISSIONS_REQUEST_CODE);
                }
            }
        } else {
            // Reached when a second-round result still has denials, or on any Agree tap after
            // that; no further request is made from here.
            Toast.makeText(mContext, "앱을 실행하기 위해서는 권한이 필요합니다. 권한 설정에서 권한을 변경하십시요.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Rebuilds both lists from scratch. Each permission not granted goes to
     * mRationaleList when the system would show a rationale, and to mDeniedList otherwise. Granted
     * ones go to neither.
     */
    public void collectMissingPermissions(ArrayList<String> permissions) {
        mRationaleList = new ArrayList<String>();
        mDeniedList = new ArrayList<String>();
        for (String permission : permissions) {
            if (checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                if (shouldShowRequestPermissionRationale(permission)) {
                    mRationaleList.add(permission);
                } else {
                    mDeniedList.add(permission);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case PERMISSIONS_REQUEST_CODE:

                // An interrupted request delivers empty arrays. Nothing was decided, so the round
                // is not counted and the intro stays.
                if (grantResults.length == 0) {
                    // Setting the counter back lets the next Agree tap rerun the same round with
                    // the same list.
                    permissionTryCnt--;
                    break;
                }

                ArrayList<String> deniedList = new ArrayList<String>();

                // permissions and grantResults are parallel arrays, so index i pairs a permission
                // with its result.
                int length = permissions.length;
                for (int i = 0; i < length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        deniedList.add(permissions[i]);
                    }
                }

                if(deniedList.isEmpty()) {
                    goMain();
                } else {
                    // Replacing the list, not filtering it, means a later round asks only for what
                    // this result denied. checkPermission then runs round two, or shows the toast
                    // if two rounds have already run.
                    mRequiredPermissions = deniedList;
                    checkPermission();
                }

                break;
        }
    }

    private void goMain() {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the flag stays set even though finish follows immediately.
        SharedPreferences sharedPreferences = getSharedPreferences("_CYSATOR_SHARED_PREFERENCES_", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("_CYSATOR_AGREE_PERMISSION_", true);
        editor.apply();

        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
