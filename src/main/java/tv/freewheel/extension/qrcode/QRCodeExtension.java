/*
 * Overlays a QR code that encodes an ad's click URL on top of linear video ads. Setup happens in
 * two stages: the public init subscribes to request completion, and each successful completion
 * runs the private init. That private init finds a container view, builds and styles an ImageView
 * from ad parameters, and subscribes to impression, impression-end, error and, for the slot-base
 * container only, display-base-change events. The impression listener renders the bitmap and
 * records the ad in currentAdInstance. The end and display-change listeners read that field to
 * remove or move the view, and stop detaches the view and unsubscribes.
 */
package tv.freewheel.extension.qrcode;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Iterator;

import tv.freewheel.ad.AdContext;
import tv.freewheel.ad.AdInstance;
import tv.freewheel.ad.EventCallback;
import tv.freewheel.ad.R;
import tv.freewheel.ad.interfaces.IAdContext;
import tv.freewheel.ad.interfaces.IConstants;
import tv.freewheel.ad.interfaces.IEvent;
import tv.freewheel.ad.interfaces.IEventListener;
import tv.freewheel.extension.IExtension;
import tv.freewheel.utils.Logger;
import tv.freewheel.utils.renderer.ParamParser;

public final class QRCodeExtension implements IExtension {
    /**
     * Default error-correction level; initQRView lowercases the parameter value, so this becomes
     * "q" before getErrorCorrectionLevel reads it.
     */
    private static final String DEFAULT_CORRECTION_LEVEL = "Q";
    private static final double DEFAULT_QR_ALPHA = 1.0d;
    /**
     * Default QR size in pixels, used both for the view's layout params and as the encoder's
     * requested matrix and bitmap size.
     */
    private static final int DEFAULT_QR_HEIGHT = 150;
    private static final int DEFAULT_QR_OFFSET = 10;
    private static final int DEFAULT_QR_WIDTH = 150;
    private static final Logger logger = Logger.getLogger(QRCodeExtension.class);
    private AdContext adContext;
    private IConstants constants;
    /**
     * Ad whose QR code the impression listener last set up, or null when there is none; it is
     * assigned before the bitmap is generated, so it is set even when encoding fails.
     */
    private AdInstance currentAdInstance;
    private int height = DEFAULT_QR_HEIGHT;
    /**
     * Parent for qrView: a host-supplied ViewGroup found by id, or else the ad context's temporal
     * slot base; a null value here makes the private init give up.
     */
    private ViewGroup qrContainer;
    private String correctionLevelString = DEFAULT_CORRECTION_LEVEL;
    private ImageView qrView = null;

    /**
     * Non-null only when qrContainer fell back to the slot base; it makes initQRView use
     * FrameLayout params with gravity and margins, and it gates the display-base-change
     * subscription.
     */
    private FrameLayout slotBase = null;
    private int width = DEFAULT_QR_WIDTH;
    private final IEventListener adImpressionListener = new IEventListener() {
        @Override
        public void run(IEvent event) {
            QRCodeExtension.logger.debug("adImpressionListener");
            AdInstance adInstance = (AdInstance) event.getData().get(QRCodeExtension.this.constants.INFO_KEY_ADINSTANCE());
            IConstants.TimePositionClass timePositionClass = adInstance.slot.timePositionClass;
            // Only preroll, midroll and postroll slots get a QR code; any other time-position
            // class returns before the view is touched.
            if (timePositionClass != IConstants.TimePositionClass.PREROLL && timePositionClass != IConstants.TimePositionClass.MIDROLL && timePositionClass != IConstants.TimePositionClass.POSTROLL) {
                QRCodeExtension.logger.debug("Skipping QR code generation for non-video ad with time position class " + timePositionClass);
                return;
            }
            // Takes the first callback whose type equals the click event type; its url is what
            // gets encoded.
            Iterator<EventCallback> it = adInstance.eventCallbacks.iterator();
            EventCallback eventCallback = null;
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                EventCallback next = it.next();
                if (next.type.equals(QRCodeExtension.this.constants.EVENT_TYPE_CLICK())) {
                    eventCallback = next;
                    break;
                }
            }
            if (eventCallback == null) {
                QRCodeExtension.logger.warn("No click callback found for ad: " + adInstance.getAdId());
                return;
            }
            QRCodeExtension.logger.debug("Generating QR code for video ad : " + adInstance.getAdId());
            QRCodeExtension.this.currentAdInstance = adInstance;
            Bitmap qrCodeBitmap = QRCodeExtension.this.getQrCodeBitmap(eventCallback.url);
            // A null bitmap means encoding threw, so the view stays detached while
            // currentAdInstance remains set.
            if (qrCodeBitmap != null) {
                QRCodeExtension.this.qrView.setImageBitmap(qrCodeBitmap);
                QRCodeExtension.this.qrContainer.addView(QRCodeExtension.this.qrView);
                // bringToFront keeps the code above the video and any other children of the same
                // container.
                QRCodeExtension.this.qrView.bringToFront();
            }
        }
    };
    /**
     * Registered for both impression-end and error events, so an ad that fails also has its QR
     * code cleared.
     */
    private final IEventListener adEndListener = new IEventListener() {
        @Override
        public void run(IEvent event) {
            AdInstance adInstance = (AdInstance) event.getData().get(QRCodeExtension.this.constants.INFO_KEY_ADINSTANCE());
            // Only the ad currently showing a QR code has one to remove
            if (QRCodeExtension.this.currentAdInstance != null && adInstance.getAdId() == QRCodeExtension.this.currentAdInstance.getAdId()) {
                QRCodeExtension.logger.debug("Removing QR code for ended ad instance: " + adInstance.getAdId());
                // qrContainer can be null after a display-base change that reported no slot base.
                if (QRCodeExtension.this.qrContainer != null) {
                    QRCodeExtension.this.qrContainer.removeView(QRCodeExtension.this.qrView);
                }
                QRCodeExtension.this.currentAdInstance = null;
            }
        }
    };
    private final IEventListener onDisplayBaseChanged = new IEventListener() {
        @Override
        public void run(IEvent event) {
            QRCodeExtension.logger.debug("onVideoDisplayBaseChanged");
            QRCodeExtension qRCodeExtension = QRCodeExtension.this;
            // The slot base is fetched again on every change and replaces qrContainer even when no
            // code is showing, so later removals target the new base.
            qRCodeExtension.qrContainer = qRCodeExtension.adContext.getTemporalSlotBase();
            if (QRCodeExtension.this.currentAdInstance != null) {
                // The old parent is cast to FrameLayout, which matches the slot base this listener
                // is registered for.
                if (QRCodeExtension.this.qrView.getParent() != null) {
                    ((FrameLayout) QRCodeExtension.this.qrView.getParent()).removeView(QRCodeExtension.this.qrView);
                }
                if (QRCodeExtension.this.qrContainer != null) {
                    QRCodeExtension.this.qrContainer.addView(QRCodeExtension.this.qrView);
                    QRCodeExtension.this.qrView.bringToFront();
                }
            }
        }
    };
    private final IEventListener requestCompleteListener = new IEventListener() {
        @Override
        public void run(IEvent event) {
            QRCodeExtension.logger.debug("RequestComplete");
            // Any value other than "false" (ignoring case), including a missing one, goes on to
            // setup; for example "FALSE" skips, while "true" or null runs init().
            if ("false".equalsIgnoreCase((String) event.getData().get(QRCodeExtension.this.constants.INFO_KEY_SUCCESS()))) {
                QRCodeExtension.logger.debug("RequestComplete: false, return.");
            } else {
                QRCodeExtension.this.init();
            }
        }
    };

    /**
     * Probes for ZXing by class name first; if it is absent, the method returns before storing
     * adContext, so nothing is registered and stop() skips listener removal.
     */
    @Override
    public void init(IAdContext iAdContext) {
        logger.debug("init");
        try {
            Class.forName("com.google.zxing.qrcode.QRCodeWriter");
        } catch (ClassNotFoundException unused) {
            logger.error("ZXing library not in classpath, not using QR Code Extension");
            return;
        }
        this.adContext = (AdContext) iAdContext;
        IConstants constants = this.adContext.getConstants();
        this.constants = constants;
        this.adContext.addEventListener(constants.EVENT_REQUEST_COMPLETE(), this.requestCompleteListener);
    }

    /**
     * Runs after each successful request completion; the container must be resolved first because
     * initQRView picks its layout params from slotBase, and without a container no listeners are
     * added.
     */
    private void init() {
        ParamParser paramParser = new ParamParser(this.adContext, "");
        initQRContainer(paramParser);
        if (this.qrContainer == null) {
            logger.error("No QR code container or slot base available, not using QR Code Extension");
            return;
        }
        initQRView(paramParser);
        this.adContext.addEventListener(this.constants.EVENT_AD_IMPRESSION(), this.adImpressionListener);
        this.adContext.addEventListener(this.constants.EVENT_AD_IMPRESSION_END(), this.adEndListener);
        this.adContext.addEventListener(this.constants.EVENT_ERROR(), this.adEndListener);
        if (this.slotBase != null) {
            this.adContext.addEventListener(this.constants.EVENT_VIDEO_DISPLAY_BASE_CHANGED(), this.onDisplayBaseChanged);
        }
    }

    private void initQRContainer(ParamParser paramParser) {
        View containerView;
        // A container id of 0 (the default) or less skips the lookup, and a view that is found but
        // is not a ViewGroup counts as not found.
        int containerId = paramParser.parseInt(this.constants.PARAMETER_EXTENSION_QRCODE_CONTAINER_ID(), 0);
        if (containerId > 0) {
            containerView = this.adContext.getActivity().findViewById(containerId);
            this.qrContainer = containerView instanceof ViewGroup ? (ViewGroup) containerView : null;
        }
        if (this.qrContainer == null) {
            if (containerId > 0) {
                logger.warn("Unable to find custom QR code container, will try to use slot base");
            }
            // In the fallback, the slot base becomes both container and slotBase; for example, id
            // 0 goes straight to the slot base, and id 42 with no matching view logs a warning and
            // then uses the slot base.
            FrameLayout temporalSlotBase = this.adContext.getTemporalSlotBase();
            this.slotBase = temporalSlotBase;
            this.qrContainer = temporalSlotBase;
        }
    }

    private void initQRView(ParamParser paramParser) {
        char c;
        this.qrView = new ImageView(this.adContext.getActivity());
        this.qrView.setId(R.id.image_fw_qrcode);
        this.width = paramParser.parseInt(this.constants.PARAMETER_EXTENSION_QRCODE_WIDTH(), DEFAULT_QR_WIDTH);
        this.height = paramParser.parseInt(this.constants.PARAMETER_EXTENSION_QRCODE_HEIGHT(), DEFAULT_QR_HEIGHT);
        // A custom container gets plain size-only params because its layout type is unknown;
        // offsets and gravity apply only inside the slot-base FrameLayout.
        if (this.slotBase == null) {
            this.qrView.setLayoutParams(new ViewGroup.LayoutParams(this.width, this.height));
        } else {
            int offsetX = paramParser.parseInt(this.constants.PARAMETER_EXTENSION_QRCODE_OFFSET_X(), DEFAULT_QR_OFFSET);
            int offsetY = paramParser.parseInt(this.constants.PARAMETER_EXTENSION_QRCODE_OFFSET_Y(), DEFAULT_QR_OFFSET);
            String gravityName = paramParser.parseString(this.constants.PARAMETER_EXTENSION_QRCODE_GRAVITY(), "topleft").toLowerCase();
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(this.width, this.height);
            // Margins are set on all four sides so the offset takes effect whichever corner the
            // gravity selects.
            layoutParams.setMargins(offsetX, offsetY, offsetX, offsetY);
            // 51 is the value this code pairs with topleft, and it also stays for unrecognized
            // names.
            int gravity = 51;
            // Matches the lowercased name by hash and then confirms with equals, with c = 65535
            // meaning no match; for example "TopRight" becomes "topright", giving c = 1 and
            // gravity 53, while "center" gives 65535, logs a warning and keeps 51.
            switch (gravityName.hashCode()) {
                case -1904561076:
                    if (gravityName.equals("bottomleft")) {
                        c = 2;
                        break;
                    }
                    c = 65535;
                    break;
                case -780256838:
                    if (gravityName.equals("topright")) {
                        c = 1;
                        break;
                    }
                    c = 65535;
                    break;
                case -635290545:
                    if (gravityName.equals("bottomright")) {
                        c = 3;
                        break;
                    }
                    c = 65535;
                    break;
                case -116396690:
                    if (gravityName.equals("topleft")) {
                        c = 0;
                        break;
                    }
                    c = 65535;
                    break;
                default:
                    c = 65535;
                    break;
            }
            if (c != 0) {
                if (c == 1) {
                    gravity = 53;
                } else if (c == 2) {
                    gravity = 83;
                } else if (c == 3) {
                    gravity = 85;
                } else {
                    logger.debug("Warning: invalid gravity: '" + gravityName + "', using default");
                }
            }
            layoutParams.gravity = gravity;
            this.qrView.setLayoutParams(layoutParams);
        }
        // Stored lowercased so getErrorCorrectionLevel can match single lowercase letters; for
        // example "H" becomes "h", which selects level H.
        this.correctionLevelString = paramParser.parseString(this.constants.PARAMETER_EXTENSION_QRCODE_ERROR_CORRECTION_LEVEL(), DEFAULT_CORRECTION_LEVEL).toLowerCase();
        double alpha = paramParser.parseDouble(this.constants.PARAMETER_EXTENSION_QRCODE_ALPHA(), DEFAULT_QR_ALPHA);
        // Alpha outside [0, 1] is replaced by 1; for example 1.5 logs a warning and renders fully
        // opaque, while 0.5 passes through unchanged.
        if (alpha > 1.0d || alpha < 0.0d) {
            logger.warn("Alpha parameter value of " + alpha + " is invalid, using default of 1");
            alpha = DEFAULT_QR_ALPHA;
        }
        this.qrView.setAlpha((float) alpha);
    }

    private Bitmap getQrCodeBitmap(String url) {
        // MARGIN 1 asks ZXing for a one-module quiet zone around the symbol, and the
        // error-correction hint comes from the configured level.
        HashMap hints = new HashMap();
        hints.put(EncodeHintType.ERROR_CORRECTION, getErrorCorrectionLevel());
        hints.put(EncodeHintType.MARGIN, 1);
        try {
            BitMatrix matrix = new QRCodeWriter().encode(url, BarcodeFormat.QR_CODE, this.width, this.height, hints);
            // RGB_565 has no alpha channel, so translucency comes only from the view alpha set in
            // initQRView.
            Bitmap bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.RGB_565);
            // Each pixel is black where the matrix bit at the same coordinates is set and white
            // otherwise, over the full width by height area.
            for (int x = 0; x < bitmap.getWidth(); x++) {
                for (int y = 0; y < bitmap.getHeight(); y++) {
                    bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            return bitmap;
        } catch (WriterException e) {
            logger.error("Error generating QR code: " + e.getMessage());
            return null;
        }
    }

    private ErrorCorrectionLevel getErrorCorrectionLevel() {
        char c;
        String level = this.correctionLevelString;
        // Uses the same hash-then-equals matching as the gravity switch, so only an exact
        // lowercase letter selects a level.
        switch (level.hashCode()) {
            case 104:
                if (level.equals("h")) {
                    c = 3;
                    break;
                }
                c = 65535;
                break;
            case 108:
                if (level.equals("l")) {
                    c = 0;
                    break;
                }
                c = 65535;
                break;
            case 109:
                if (level.equals("m")) {
                    c = 1;
                    break;
                }
                c = 65535;
                break;
            case 113:
                if (level.equals("q")) {
                    c = 2;
                    break;
                }
                c = 65535;
                break;
            default:
                c = 65535;
                break;
        }
        if (c == 0) {
            return ErrorCorrectionLevel.L;
        }
        if (c == 1) {
            return ErrorCorrectionLevel.M;
        }
        if (c == 2) {
            return ErrorCorrectionLevel.Q;
        }
        // Anything other than l, m, q or h, including an empty string, falls back to Q, the same
        // as the default.
        if (c != 3) {
            logger.debug("Warning: invalid error correction level: '" + this.correctionLevelString + "', using default");
            return ErrorCorrectionLevel.Q;
        }
        return ErrorCorrectionLevel.H;
    }

    /**
     * Removes a showing code before unsubscribing; because adContext is set to null at the end and
     * currentAdInstance is cleared, a second call does nothing.
     */
    @Override
    public void stop() {
        logger.debug("stop");
        if (this.currentAdInstance != null) {
            this.currentAdInstance = null;
            ViewGroup viewGroup = this.qrContainer;
            if (viewGroup != null) {
                viewGroup.removeView(this.qrView);
            }
        }
        AdContext adContext = this.adContext;
        if (adContext != null) {
            // Undoes the subscriptions made by both init methods, including the error-event
            // registration of adEndListener; the display-base listener is removed only when
            // slotBase shows it was added.
            adContext.removeEventListener(this.constants.EVENT_REQUEST_COMPLETE(), this.requestCompleteListener);
            this.adContext.removeEventListener(this.constants.EVENT_AD_IMPRESSION(), this.adImpressionListener);
            this.adContext.removeEventListener(this.constants.EVENT_AD_IMPRESSION_END(), this.adEndListener);
            this.adContext.removeEventListener(this.constants.EVENT_ERROR(), this.adEndListener);
            if (this.slotBase != null) {
                this.adContext.removeEventListener(this.constants.EVENT_VIDEO_DISPLAY_BASE_CHANGED(), this.onDisplayBaseChanged);
                this.slotBase = null;
            }
            this.adContext = null;
        }
    }
}
