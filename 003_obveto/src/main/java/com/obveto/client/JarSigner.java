package com.obveto.client;

import com.obveto.submit.core.helper.MarketFactory;
import com.obveto.submit.core.model.Market;
import com.obveto.submit.core.model.MarketApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.security.DigestOutputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import org.apache.commons.io.IOUtils;

import sun.misc.BASE64Encoder;
import sun.security.pkcs.ContentInfo;
import sun.security.pkcs.PKCS7;
import sun.security.pkcs.SignerInfo;
import sun.security.x509.AlgorithmId;
import sun.security.x509.X500Name;

public class JarSigner {



    private static void writeSignedManifestDigest(Manifest manifest, OutputStream outputstream) throws IOException, GeneralSecurityException {
        Manifest manifest1 = new Manifest();
        Attributes attributes = manifest1.getMainAttributes();
        attributes.putValue(MarketApp.decodeString(""), MarketFactory.decodeFactoryText(""));
        attributes.putValue(MarketApp.decodeString(""), MarketFactory.decodeFactoryText(""));
        BASE64Encoder base64encoder = new BASE64Encoder();
        MessageDigest messagedigest = MessageDigest.getInstance(MarketApp.decodeString(""));
        PrintStream printstream = new PrintStream(new DigestOutputStream(new ByteArrayOutputStream(), messagedigest), true, MarketFactory.decodeFactoryText(""));
        manifest.write(printstream);
        printstream.flush();
        attributes.putValue(MarketApp.decodeString(""), base64encoder.encode(messagedigest.digest()));
        java.util.Iterator map = manifest.getEntries().entrySet().iterator();
        while (map.hasNext()) {
            Map.Entry entry = (Map.Entry) map.next();
            printstream.print(new StringBuilder(MarketFactory.decodeFactoryText("")).append((String) entry.getKey()).append(MarketApp.decodeString("")).toString());
            java.util.Iterator attributeIterator = ((Attributes) entry.getValue()).entrySet().iterator();
            while (attributeIterator.hasNext()) {
                Map.Entry object = (Map.Entry) attributeIterator.next();
                printstream.print((new StringBuilder()).append(object.getKey()).append(MarketFactory.decodeFactoryText("")).append(object.getValue()).append(MarketApp.decodeString("")).toString());
            }
            printstream.print(MarketFactory.decodeFactoryText(""));
            printstream.flush();
            Attributes attributes1 = new Attributes();
            attributes1.putValue(MarketApp.decodeString(""), base64encoder.encode(messagedigest.digest()));
            manifest1.getEntries().put((String) entry.getKey(), attributes1);
        }
        manifest1.write(outputstream);
    }

    public static void signJar(String keyStoreFile, String alias, String keyStorePassword, String keyPassword, String inputJar, String outputJar) {
        JarFile jarFile = null;
        JarOutputStream jarOutputStream = null;

        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            FileInputStream myKeys = new FileInputStream(keyStoreFile);
            keyStore.load(myKeys, keyStorePassword.toCharArray());
            myKeys.close();

            KeyStore.PrivateKeyEntry keyEntry = (KeyStore.PrivateKeyEntry) keyStore.getEntry(alias,
                    new KeyStore.PasswordProtection(keyPassword.toCharArray()));

            if (keyEntry == null) {
                throw new Exception(MarketFactory.decodeFactoryText(""));
            }

            PrivateKey privateKey = keyEntry.getPrivateKey();
            X509Certificate cert = (X509Certificate) keyEntry.getCertificate();
            long sigTime = System.currentTimeMillis();

            jarFile = new JarFile(new File(inputJar), false);
            jarOutputStream = new JarOutputStream(new FileOutputStream(outputJar));
            jarOutputStream.setLevel(3);

            Manifest manifest = buildManifest(jarFile);

            JarEntry manifestEntry = new JarEntry(MarketApp.decodeString(""));
            manifestEntry.setTime(sigTime);
            jarOutputStream.putNextEntry(manifestEntry);
            manifest.write(jarOutputStream);

            Signature signature = Signature.getInstance(new StringBuilder(MarketFactory.decodeFactoryText("")).append(cert.getPublicKey().getAlgorithm()).toString());
            signature.initSign(privateKey);

            JarEntry signatureEntry = new JarEntry(MarketApp.decodeString(""));
            signatureEntry.setTime(sigTime);
            jarOutputStream.putNextEntry(signatureEntry);
            // Everything written to the signature file also feeds the signature
            FilterOutputStream signedOut = new FilterOutputStream(jarOutputStream) {
                private Signature signer;
                {
                    this.signer = signature;
                }

                @Override
                public void write(byte[] b, int off, int len) throws IOException {
                    try {
                        signer.update(b, off, len);
                    } catch (SignatureException e) {
                        throw new IOException(new StringBuilder(TitleBar.decodeString("")).append(e).toString());
                    }
                    super.write(b, off, len);
                }
                @Override
                public void write(int b) throws IOException {
                    try {
                        signer.update((byte) b);
                    } catch (SignatureException e) {
                        throw new IOException(new StringBuilder(Market.decodeMarketText("")).append(e).toString());
                    }
                    super.write(b);
                }
            };
            writeSignedManifestDigest(manifest, signedOut);

            JarEntry sigEntry = new JarEntry(new StringBuilder(MarketFactory.decodeFactoryText("")).append(cert.getPublicKey().getAlgorithm()).toString());
            sigEntry.setTime(sigTime);
            jarOutputStream.putNextEntry(sigEntry);
            writeSignatureBlock(signature, cert, jarOutputStream);

            copyEntries(manifest, jarFile, jarOutputStream, sigTime);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IOUtils.closeQuietly(jarFile);
            IOUtils.closeQuietly(jarOutputStream);
        }
    }
    private static Manifest buildManifest(JarFile jarfile) throws IOException, GeneralSecurityException {
        Manifest manifest = jarfile.getManifest();
        Manifest manifest1 = new Manifest();
        Attributes attributes = manifest1.getMainAttributes();
        if (manifest != null) {
            attributes.putAll(manifest.getMainAttributes());
        } else {
            attributes.putValue(MarketApp.decodeString(""), MarketFactory.decodeFactoryText(""));
            attributes.putValue(MarketApp.decodeString(""), MarketFactory.decodeFactoryText(""));
        }
        BASE64Encoder base64encoder = new BASE64Encoder();
        MessageDigest messagedigest = MessageDigest.getInstance(MarketApp.decodeString(""));
        byte buffer[] = new byte[4096];
        TreeMap treemap = new TreeMap();
        Enumeration enumeration = jarfile.entries();
        while (enumeration.hasMoreElements()) {
            JarEntry jarentry = (JarEntry) enumeration.nextElement();
            treemap.put(jarentry.getName(), jarentry);
        }
        java.util.Iterator iterator = treemap.values().iterator();
        while (iterator.hasNext()) {
            JarEntry entry = (JarEntry) iterator.next();
            String s = entry.getName();
            if (!entry.isDirectory() && !s.startsWith(MarketFactory.decodeFactoryText(""))) {
                InputStream inputstream = jarfile.getInputStream(entry);
                int l;
                while ((l = inputstream.read(buffer)) > 0) {
                    messagedigest.update(buffer, 0, l);
                }
                Attributes attributes1 = null;
                if (manifest != null) {
                    attributes1 = manifest.getAttributes(s);
                }
                Attributes attributes2 = attributes1 != null ? new Attributes(attributes1) : new Attributes();
                attributes2.putValue(MarketApp.decodeString(""), base64encoder.encode(messagedigest.digest()));
                manifest1.getEntries().put(s, attributes2);
            }
        }
        return manifest1;
    }
    private static void copyEntries(Manifest manifest, JarFile jarfile, JarOutputStream jaroutputstream, long time) throws IOException {
        byte buffer[] = new byte[4096];
        Map map = manifest.getEntries();
        List list = new ArrayList(map.keySet());
        Collections.sort(list);
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            String s = (String) iterator.next();
            JarEntry srcEntry = jarfile.getJarEntry(s);
            JarEntry destEntry = null;
            if (srcEntry.getMethod() == 0) {
                destEntry = new JarEntry(srcEntry);
            } else {
                destEntry = new JarEntry(s);
            }
            destEntry.setTime(time);
            jaroutputstream.putNextEntry(destEntry);
            InputStream inputstream = jarfile.getInputStream(srcEntry);
            int bytesRead;
            while ((bytesRead = inputstream.read(buffer)) > 0) {
                jaroutputstream.write(buffer, 0, bytesRead);
            }
            jaroutputstream.flush();
        }
    }
    private static void writeSignatureBlock(Signature signature, X509Certificate cert, OutputStream os) throws IOException, GeneralSecurityException {
        SignerInfo si = new SignerInfo(new X500Name(cert.getIssuerX500Principal().getName()), cert.getSerialNumber(), AlgorithmId.get(MarketFactory.decodeFactoryText("")),
                AlgorithmId.get(cert.getPublicKey().getAlgorithm()), signature.sign());
        PKCS7 pkcs7 = new PKCS7(new AlgorithmId[]{AlgorithmId.get(MarketApp.decodeString(""))},
                new ContentInfo(ContentInfo.DATA_OID, null), new X509Certificate[]{cert},
                new SignerInfo[]{si});
        pkcs7.encodeSignedData(os);
    }
}
