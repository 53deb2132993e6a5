/*
 * Exercises ticket scanning across the registration list, the camera scanner and the ticket detail
 * screen. Tests fake the camera with a registered back camera and granted permission, fire the
 * preview's surface callbacks by hand, then inject a QR code straight into the barcode detector's
 * processor in place of real frames. Assertions follow the check-in banner, whether the camera is
 * previewing again once 5000 ms have passed, and the detail screen's checked-in count. The banner
 * is a shared singleton, so it is dismissed after every test to keep it from leaking into the
 * next.
 */
package com.telrezo.checkin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.util.SparseArray;
import android.view.SurfaceHolder;
import android.widget.TextView;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.vision.Detector;
import com.google.android.gms.vision.Frame;
import com.google.android.gms.vision.barcode.Barcode;
import com.shasin.notificationbanner.Banner;
import com.telrezo.checkin.AppTestCase;
import com.telrezo.checkin.R;
import com.telrezo.checkin.models.eventlist.EventRegistration;
import com.telrezo.checkin.models.registrationdetail.RegistrationDetailResponse;
import com.telrezo.checkin.ui.barcode.camera.CameraSourcePreview;
import com.telrezo.checkin.utils.SessionManager;
import com.telrezo.checkin.utils.http.HttpUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

public class ScanTest extends AppTestCase {

    @After
    public void dismissBanner() {
        Banner.getInstance().dismissBanner();
    }

    private static void grantCamera() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** A session whose token the server does not know, so it answers 401. */
    private static void signInWithUnknownToken() {
        SessionManager.getSessionManager().createLoginSession("Maya Lindqvist", "maya@example.com",
                "tok-unknown", "prof-1001", "checkin123");
    }

    /** The registrations screen of an event, opened with no registrations. */
    private static RegistrationListActivity emptyRegistrationList() {
        // An empty list is enough here: the tests only use the scan button and onActivityResult,
        // not any rows.
        return launch(RegistrationListActivity.class, new Intent()
                .putExtra("DATA", new ArrayList<EventRegistration>()).putExtra("EVENT_ID", "evt-101"));
    }

    /** A back camera, the permission, the scanner, and its preview surface as the window makes it. */
    private TicketScanActivity openScanner() {
        // Registers camera id 0 as back-facing so the scanner has a camera to open; one test later
        // checks that id 0 was the one opened.
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, info);
        grantCamera();
        TicketScanActivity scanner = launch(TicketScanActivity.class, new Intent());
        CameraSourcePreview preview = scanner.findViewById(R.id.preview);
        // The fake surface holder's registered callbacks are invoked by hand with the preview's
        // real holder, standing in for the window creating the surface; idle then runs the posted
        // work so the camera is started before the scanner is returned.
        for (SurfaceHolder.Callback callback : shadowOf(preview.getmSurfaceView())
                .getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getmSurfaceView().getHolder());
        }
        idle();
        return scanner;
    }

    /** True while the preview's camera is open and previewing. */
    private static boolean previewing(TicketScanActivity scanner) {
        // Reads the private fields cameraSource and camera by name; a null source or camera counts
        // as not previewing, so the check holds before start and after release.
        Object source = ReflectionHelpers.getField(scanner.findViewById(R.id.preview), "cameraSource");
        Camera camera = source == null ? null : ReflectionHelpers.getField(source, "camera");
        return camera != null && shadowOf(camera).isPreviewing();
    }

    /** Hands the detector's processor one QR code, as Play Services would on a frame. */
    @SuppressWarnings("unchecked")
    private static void detect(TicketScanActivity scanner, String code) throws Exception {
        // The processor sits in a private field of the detector or one of its superclasses, so the
        // walk climbs the class chain and matches fields by their declared type; a later match
        // overwrites an earlier one.
        Detector.Processor<Barcode> processor = null;
        for (Class<?> c = scanner.barcodeDetector.getClass(); c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getType() == Detector.Processor.class) {
                    field.setAccessible(true);
                    processor = (Detector.Processor<Barcode>) field.get(scanner.barcodeDetector);
                }
            }
        }
        // Both displayValue and rawValue carry the code, so whichever one the scanner reads yields
        // the same ticket number.
        Barcode barcode = new Barcode();
        barcode.displayValue = code;
        barcode.rawValue = code;
        SparseArray<Barcode> codes = new SparseArray<>();
        codes.put(0, barcode);
        // Delivers a one-entry SparseArray under key 0, with empty frame metadata and the detector
        // flagged as operational.
        processor.receiveDetections(new Detector.Detections<>(codes, new Frame.Metadata(), true));
    }

    private static TextView bannerText(int id) throws Exception {
        // Waits until the banner is showing before looking up the view, so the lookup never runs
        // against a banner that is not up yet.
        waitFor(() -> Banner.getInstance().isShowBanner());
        return Banner.getInstance().getBannerView().findViewById(id);
    }

    private static TextView totalCount(RegistrationTicketNumbersActivity detail) {
        // The count is read from the first child of llTickets.
        return detail.llTickets.getChildAt(0).findViewById(R.id.text_totalcount);
    }

    @Test
    public void scanButtonAsksForCameraThenOpensScanner() {
        RegistrationListActivity list = emptyRegistrationList();
        click(list.findViewById(R.id.btn_scan));
        assertEquals(Manifest.permission.CAMERA,
                shadowOf(list).getLastRequestedPermission().requestedPermissions[0]);
        // only the system's permission screen opens, not the scanner
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS,
                shadowOf(list).getNextStartedActivity().getAction());
        assertEquals(null, shadowOf(list).getNextStartedActivity());

        grantCamera();
        // Permission is granted in the shadow first, then the result callback is called directly
        // under request code 2, as the system would after its dialog; only then is the scanner
        // expected to start.
        list.onRequestPermissionsResult(2, new String[] {Manifest.permission.CAMERA},
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertEquals(TicketScanActivity.class.getName(),
                shadowOf(list).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scannedTicketIsCheckedInAndDetailUpdates() throws Exception {
        signIn();
        // The registration is fetched through the app's own HTTP service from the test server, so
        // the detail screen starts from server data and shows 0/2 before anything is scanned.
        RegistrationDetailResponse reg = HttpUtils.getHttpService()
                .getEventRegistrationDetails("reg-1011").execute().body();
        RegistrationTicketNumbersActivity detail = launch(RegistrationTicketNumbersActivity.class,
                new Intent().putExtra("DATA", reg));
        // llTickets fills after launch, so the test waits for both children and the count view
        // before reading the count.
        waitFor(() -> detail.llTickets.getChildCount() == 2 && totalCount(detail) != null);
        assertEquals("0/2", totalCount(detail).getText().toString());

        TicketScanActivity scanner = openScanner();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(previewing(scanner));

        // Scanning 100100101 checks in one ticket: the banner names the event and ticket type, the
        // camera stops while the banner is up, and the detail screen, still alive behind the
        // scanner, moves to 1/2.
        detect(scanner, "100100101");
        assertEquals("Jazz Night", bannerText(R.id.qr_event_name).getText().toString());
        assertEquals("Checked in: General Admission",
                bannerText(R.id.qr_event_message).getText().toString());
        assertFalse(previewing(scanner));
        waitFor(() -> totalCount(detail) != null && "1/2".equals(totalCount(detail).getText().toString()));
    }

    @Test
    public void sameTicketAgainIsRefusedAfterRestart() throws Exception {
        signIn();
        TicketScanActivity scanner = openScanner();
        detect(scanner, "100100101");
        bannerText(R.id.qr_event_name);
        // After 5000 ms the banner is expected gone and the preview running again; the same code
        // then reaches the server a second time and is refused as already checked in.
        advance(5000);
        assertFalse(Banner.getInstance().isShowBanner());
        assertTrue(previewing(scanner));

        detect(scanner, "100100101");
        assertTrue(bannerText(R.id.max_attempts).getText().toString().contains("already checked in"));
    }

    @Test
    public void httpErrorShowsInvalidBannerThenNextCodeIsAccepted() throws Exception {
        // The unknown token makes the server answer 401, which shows the invalid-QR banner;
        // signing in properly before the restart lets the next code through, showing the scanner
        // recovers from an error.
        signInWithUnknownToken();
        TicketScanActivity scanner = openScanner();
        detect(scanner, "100100101");
        assertTrue(bannerText(R.id.tv_invalid_qr).getText().toString().contains("something went wrong"));

        signIn();
        advance(5000);
        assertFalse(Banner.getInstance().isShowBanner());
        assertTrue(previewing(scanner));
        detect(scanner, "100100102");
        assertEquals("Checked in: General Admission",
                bannerText(R.id.qr_event_message).getText().toString());
    }

    @Test
    public void leavingBeforeTheRestartKeepsCameraClosedUntilResume() throws Exception {
        signIn();
        TicketScanActivity scanner = openScanner();
        detect(scanner, "100100101");
        bannerText(R.id.qr_event_name);
        ActivityController<?> controller = controller(scanner);
        // Pausing before the 5000 ms have passed means the restart must not reopen the camera; the
        // test expects it to reopen only on resume.
        controller.pause();
        advance(5000);
        assertFalse(previewing(scanner));

        controller.resume();
        assertTrue(previewing(scanner));
        detect(scanner, "100100102");
        assertEquals("Checked in: General Admission",
                bannerText(R.id.qr_event_message).getText().toString());
    }

    @Test
    public void checkInErrorStatusForScanResultIsShown() throws Exception {
        signInWithUnknownToken();
        RegistrationListActivity list = emptyRegistrationList();
        Barcode barcode = new Barcode();
        barcode.displayValue = "100100101";
        // Feeds a scan result back to the list under request code 420, as a returning scanner
        // would; with the unknown token the check-in fails and the generic failure alert is
        // expected.
        list.onActivityResult(420, CommonStatusCodes.SUCCESS, new Intent().putExtra("QRcode", barcode));
        awaitMessage(list.getString(R.string.api_failure_alert));
    }

    @Test
    public void cancelClosesScannerWithCode16() {
        TicketScanActivity scanner = openScanner();
        // Cancel is expected to set result code 16 before finishing, which the calling screen
        // receives in onActivityResult.
        click(scanner.findViewById(R.id.btn_cancel));
        assertEquals(16, shadowOf(scanner).getResultCode());
        assertTrue(scanner.isFinishing());
    }
}
