/*
 * Turns the trimmed text the user typed into a 400×400 black-and-white QR code bitmap. It writes
 * the bitmap as a PNG under StoragePaths.tempDir and opens DiySendAndSaveActivity on that file.
 * make checks the text, encodes, saves, logs the event and starts the next screen, stopping with a
 * toast at the first step that fails. When that screen returns RESULT_OK for request code 8, this
 * one closes too.
 */
package com.torrazo.emojikingdom.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.torrazo.emojidaren.R;
import com.torrazo.emojikingdom.base.BaseActivity;
import com.torrazo.emojikingdom.config.StatEvents;
import com.torrazo.emojikingdom.config.StoragePaths;
import com.torrazo.emojikingdom.util.ActionLogger;
import com.torrazo.emojikingdom.util.FileUtils;
import com.torrazo.emojikingdom.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 二维码表情：把一句话做成二维码图片，再去保存/分享页
 */
public class QRCodeEmojiActivity extends BaseActivity {

    /**
     * Width and height in pixels of both the encoded matrix and the bitmap built from it.
     */
    private static final int SIZE = 400;

    private EditText etText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcode_emoji);
        ((TextView) findViewById(R.id.tv_headTitle)).setText("二维码表情");
        etText = (EditText) findViewById(R.id.etText);
        findViewById(R.id.iv_headLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tvMake).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                make();
            }
        });
    }

    private void make() {
        String text = etText.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            ToastUtil.show(this, "文本内容不能为空哦");
            return;
        }
        // A millisecond time stamp names the file, so each press writes a new file rather than
        // overwriting the last one.
        String path = StoragePaths.tempDir + System.currentTimeMillis() + ".png";
        try {
            // Encoding reports failure by throwing WriterException and saving by returning false,
            // so each case gets its own toast and neither reaches the next screen.
            if (!FileUtils.saveBitmap(encode(text), path)) {
                ToastUtil.show(this, R.string.save_error);
                return;
            }
        } catch (WriterException e) {
            ToastUtil.show(this, "生成图片失败");
            return;
        }
        // Logged only after the file exists, so failed attempts are not counted.
        ActionLogger.log(StatEvents.makeQrcode, "");
        Intent intent = new Intent(this, DiySendAndSaveActivity.class);
        intent.putExtra(DiySendAndSaveActivity.IMG_PATH, path);
        intent.putExtra(DiySendAndSaveActivity.TYPE, DiySendAndSaveActivity.TYPE_QR_CODE);
        startActivityForResult(intent, 8);
    }

    private static Bitmap encode(String text) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<>();
        // The UTF-8 character set lets non-ASCII text such as Chinese be encoded. MARGIN sets the
        // width of the white border ZXing leaves around the code.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 2);
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, SIZE, SIZE, hints);
        int[] pixels = new int[SIZE * SIZE];
        for (int y = 0; y < SIZE; y++) {
            for (int x = 0; x < SIZE; x++) {
                // Row-major layout: pixel (x, y) sits at y * SIZE + x, e.g. x 5 on row 2 is index
                // 2 * 400 + 5 = 805.
                pixels[y * SIZE + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        return Bitmap.createBitmap(pixels, SIZE, SIZE, Bitmap.Config.ARGB_8888);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 8 is the request code make passed to startActivityForResult.
        if (requestCode == 8 && resultCode == RESULT_OK) {
            finish();
        }
    }
}
