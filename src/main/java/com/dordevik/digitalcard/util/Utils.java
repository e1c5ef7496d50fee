/*
 * Wallet helpers. A wallet is made from 12 words (one Chinese character each): its two keys are derived from
 * the words, so importing the same words gives back the same DID ("did:ray:" and 40 hex digits of the SHA-256
 * of key 0). The private keys are stored under "CARD_KEY_<i>", the password's SHA-256 under "CARD_PWD".
 */
package com.dordevik.digitalcard.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;

import com.blankj.utilcode.util.GsonUtils;
import com.dordevik.common.util.MMKVUtil;
import com.dordevik.digitalcard.App;
import com.dordevik.digitalcard.R;
import com.dordevik.digitalcard.bean.AuthCodeTypeBean;
import com.dordevik.digitalcard.bean.CardInfoBean;
import com.dordevik.digitalcard.bean.CardKeyBean;
import com.dordevik.digitalcard.bean.DidBean;
import com.dordevik.digitalcard.util.key.KeyBean;
import com.google.gson.reflect.TypeToken;
import com.raydid.sdk.EncryptionContext;
import com.raydid.sdk.EncryptionStrategy;
import com.raydid.sdk.enums.EncryptionEnum;
import com.raydid.sdk.protocol.Authentication;
import com.raydid.sdk.protocol.DidDocument;
import com.raydid.sdk.protocol.SecretKey;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

public class Utils {
    private static final int KEY_COUNT = 2;

    public static Bitmap getAvatarBitmap(Context context) {
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.dc_icon_head);
    }

    /** Whether code is an authorisation rule: a non-empty JSON array of entries that each name a type. */
    public static boolean isAuth(String code) {
        try {
            List<AuthCodeTypeBean> rule = parseAuth(code);
            if (rule == null || rule.isEmpty()) {
                return false;
            }
            for (AuthCodeTypeBean bean : rule) {
                if (bean == null || TextUtils.isEmpty(bean.getType())) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static List<AuthCodeTypeBean> parseAuth(String code) {
        return GsonUtils.fromJson(code, new TypeToken<List<AuthCodeTypeBean>>() {}.getType());
    }

    /** The private key index of the current DID. */
    public static KeyBean getSignKey(int index) {
        return new KeyBean(MMKVUtil.get().getString("CARD_KEY_" + index));
    }

    public static List<String> createWords() {
        SecureRandom random = new SecureRandom();
        List<String> words = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            words.add(String.valueOf((char) (0x4E00 + random.nextInt(2048))));
        }
        return words;
    }

    /** Makes the wallet of these words, protected by password, and stores it as the current one. */
    public static DidBean createCard(List<String> words, String password, String name) throws Exception {
        EncryptionStrategy strategy = EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2);
        String seed = TextUtils.join("", words);
        List<CardKeyBean> keys = new ArrayList<>();
        for (int i = 0; i < KEY_COUNT; i++) {
            SecretKey key = strategy.createKey((seed + "#" + i).getBytes(StandardCharsets.UTF_8));
            keys.add(new CardKeyBean(key.getPublicKey()));
            MMKVUtil.get().put("CARD_KEY_" + i, key.getPrivateKey());
        }
        DidBean did = new DidBean();
        did.did = "did:ray:" + sha256(keys.get(0).getPublicKey()).substring(0, 40);
        did.setName(name);
        did.setCreateKeyRequests(keys);
        DidDocument doc = new DidDocument();
        doc.setId(did.did);
        List<Authentication> auths = new ArrayList<>();
        for (int i = 0; i < KEY_COUNT; i++) {
            Authentication auth = new Authentication();
            auth.setId(did.did + "#keys-" + i);
            auths.add(auth);
        }
        doc.setAuthentication(auths);
        did.setDidDoc(GsonUtils.toJson(doc));
        CardInfoBean cardInfo = new CardInfoBean();
        cardInfo.setCurrentDID(did);
        App.get().setCardInfo(cardInfo);
        MMKVUtil.get().put("CARD_PWD", sha256(password));
        return did;
    }

    public static boolean checkPassword(String password) {
        return sha256(password).equals(MMKVUtil.get().getString("CARD_PWD"));
    }

    /** Signs text with key index of the current DID; the hex signature. */
    public static String sign(int index, String text) throws Exception {
        SecretKey key = new SecretKey();
        key.setPrivateKey(getSignKey(index).getPrivateHex());
        key.setJsonString(text);
        return EncryptionContext.getEncryptionStrategy(EncryptionEnum.RAY_SM2).applySignData(key);
    }

    /** Shows the fields' text when it is hidden and hides it when it is shown. */
    public static void togglePassword(EditText... fields) {
        boolean hidden = fields[0].getTransformationMethod() instanceof PasswordTransformationMethod;
        for (EditText field : fields) {
            field.setTransformationMethod(hidden ? HideReturnsTransformationMethod.getInstance()
                    : PasswordTransformationMethod.getInstance());
        }
    }

    private static String sha256(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
