// Stand-in for the raydid DID SDK (com.raydid.sdk), which no registry serves: only the members the app's
// digital-card code uses. The JDK has no SM2 curve, so RAY_SM2 is done here with ECDSA over the standard
// 256-bit prime curve secp256r1 (SHA256withECDSA, java.security); keys and signatures are real, not SM2.
package com.raydid.sdk;

import com.raydid.sdk.enums.EncryptionEnum;
import com.raydid.sdk.protocol.SecretKey;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.AlgorithmParameters;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.spec.ECFieldFp;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.ECPublicKeySpec;

public class EncryptionContext {

    public static EncryptionStrategy getEncryptionStrategy(EncryptionEnum type) {
        return new EcStrategy();
    }

    private static class EcStrategy implements EncryptionStrategy {

        private static ECParameterSpec params() throws Exception {
            AlgorithmParameters p = AlgorithmParameters.getInstance("EC");
            p.init(new ECGenParameterSpec("secp256r1"));
            return p.getParameterSpec(ECParameterSpec.class);
        }

        @Override
        public SecretKey createKey(byte[] seed) throws Exception {
            ECParameterSpec spec = params();
            BigInteger n = spec.getOrder();
            // d in [1, n-1], taken from the seed's SHA-256
            BigInteger d = new BigInteger(1, MessageDigest.getInstance("SHA-256").digest(seed))
                    .mod(n.subtract(BigInteger.ONE)).add(BigInteger.ONE);
            ECPoint q = multiply(spec, spec.getGenerator(), d);
            SecretKey key = new SecretKey();
            key.setPrivateKey(hex32(d));
            key.setPublicKey("04" + hex32(q.getAffineX()) + hex32(q.getAffineY()));
            return key;
        }

        @Override
        public String applySignData(SecretKey key) throws Exception {
            ECParameterSpec spec = params();
            Signature s = Signature.getInstance("SHA256withECDSA");
            s.initSign(KeyFactory.getInstance("EC").generatePrivate(
                    new ECPrivateKeySpec(new BigInteger(key.getPrivateKey(), 16), spec)));
            s.update(key.getJsonString().getBytes(StandardCharsets.UTF_8));
            return toHex(s.sign());
        }

        @Override
        public boolean applyVerifySign(SecretKey key) throws Exception {
            ECParameterSpec spec = params();
            String pub = key.getPublicKey();
            ECPoint q = new ECPoint(new BigInteger(pub.substring(2, 66), 16), new BigInteger(pub.substring(66, 130), 16));
            Signature s = Signature.getInstance("SHA256withECDSA");
            s.initVerify(KeyFactory.getInstance("EC").generatePublic(new ECPublicKeySpec(q, spec)));
            s.update(key.getJsonString().getBytes(StandardCharsets.UTF_8));
            return s.verify(fromHex(key.getSignValue()));
        }

        /** k·P by double-and-add in affine coordinates. */
        private static ECPoint multiply(ECParameterSpec spec, ECPoint p, BigInteger k) {
            ECPoint r = ECPoint.POINT_INFINITY;
            for (int i = k.bitLength() - 1; i >= 0; i--) {
                r = add(spec, r, r);
                if (k.testBit(i)) {
                    r = add(spec, r, p);
                }
            }
            return r;
        }

        private static ECPoint add(ECParameterSpec spec, ECPoint a, ECPoint b) {
            if (a.equals(ECPoint.POINT_INFINITY)) return b;
            if (b.equals(ECPoint.POINT_INFINITY)) return a;
            BigInteger p = ((ECFieldFp) spec.getCurve().getField()).getP();
            BigInteger x1 = a.getAffineX(), y1 = a.getAffineY(), x2 = b.getAffineX(), y2 = b.getAffineY();
            BigInteger l;
            if (x1.equals(x2)) {
                if (y1.add(y2).mod(p).signum() == 0) return ECPoint.POINT_INFINITY;
                l = x1.pow(2).multiply(BigInteger.valueOf(3)).add(spec.getCurve().getA())
                        .multiply(y1.shiftLeft(1).modInverse(p)).mod(p);
            } else {
                l = y2.subtract(y1).multiply(x2.subtract(x1).modInverse(p)).mod(p);
            }
            BigInteger x3 = l.pow(2).subtract(x1).subtract(x2).mod(p);
            BigInteger y3 = l.multiply(x1.subtract(x3)).subtract(y1).mod(p);
            return new ECPoint(x3, y3);
        }

        private static String hex32(BigInteger v) {
            String h = v.toString(16);
            while (h.length() < 64) h = "0" + h;
            return h;
        }

        private static String toHex(byte[] b) {
            StringBuilder sb = new StringBuilder();
            for (byte x : b) sb.append(String.format("%02x", x));
            return sb.toString();
        }

        private static byte[] fromHex(String h) {
            byte[] b = new byte[h.length() / 2];
            for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(h.substring(2 * i, 2 * i + 2), 16);
            return b;
        }
    }
}
