/*
 * Reads the trace file found by TraceFileUtil, encrypts its bytes with AES, and posts the result
 * over HTTPS as a gzip-compressed multipart part named navitrace. Control runs uploadTraces →
 * encrypt → aesEncrypt → uploadData, which enqueues the request and returns at once. The server
 * reply arrives later in a callback that logs the outcome and asks TraceFileUtil to delete the
 * trace file. The only shared state is the application context kept by the singleton, which is
 * used to build a fresh RpcServiceFactory on each upload.
 */
package com.didichuxing.map.maprouter.sdk.uploader.upload;

import android.content.Context;

import com.didi.map.certificateencryption.CertificateEncryptionUtils;
import com.didichuxing.foundation.gson.GsonDeserializer;
import com.didichuxing.foundation.net.MimeType;
import com.didichuxing.foundation.net.http.MultipartBody;
import com.didichuxing.foundation.net.http.MultipartEntity;
import com.didichuxing.foundation.net.rpc.http.HttpRpc;
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient;
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest;
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.map.maprouter.sdk.log.Logger2;
import com.didichuxing.map.maprouter.sdk.uploader.TraceFileUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

/**
 * 轨迹加密上传管理
 */
public class FileUploadManager {

    /**
     * Double-checked locking singleton; volatile makes the fully constructed instance visible to
     * threads that skip the synchronized block.
     */
    private static volatile FileUploadManager instance;
    /**
     * Static, and set from getApplicationContext in the constructor, so the stored context is the
     * application's rather than the caller's Activity.
     */
    private static Context appContext;

    private FileUploadManager(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Only the context from the first call is used; later calls return the existing instance and
     * ignore their argument.
     */
    public static FileUploadManager getInstance(Context context) {
        if (instance == null) {
            synchronized (FileUploadManager.class) {
                if (instance == null) {
                    instance = new FileUploadManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * 尝试上传轨迹
     */
    public synchronized void uploadTraces() {
        // synchronized covers only the read, encrypt and enqueue steps; the network work and file
        // deletion run later in callbacks, so two calls can still have uploads in flight together.
        Logger2.log("FileUploadManager", "AMap - try to upload");

        File file = TraceFileUtil.getTraceFile();
        if (file != null) {
            byte[] bytes = TraceFileUtil.readFileBytes(file);
            // If encrypt returns null (null input or a cipher error), the http branch of
            // uploadData sends nothing and the trace file stays on disk.
            uploadData(encrypt(bytes), true);
        } else {
            Logger2.log("FileUploadManager", "AMap - file is not exist");
        }
    }

    /**
     * 上传trace
     *
     * @param realData 要上传的数据
     * @param isHttp   用http（true）还是RpcService上传（false）
     */
    private void uploadData(final byte[] realData, boolean isHttp) {
        // The flag chooses between a hand-built multipart request on HttpRpcClient, which is the
        // path uploadTraces takes, and the annotated UploadService proxy.
        if (isHttp) {
            if (realData != null) {
                RpcServiceFactory rpcServiceFactory = new RpcServiceFactory(appContext);
                HttpRpcClient rpcClient = (HttpRpcClient) rpcServiceFactory.getRpcClient("http");

                // getContent yields nothing; the body is produced only in writeTo, which gzips
                // realData each time it is written.
                MultipartEntity multipartBody = new MultipartEntity() {
                    @Override
                    public MimeType getContentType() {
                        return MimeType.APPLICATION_OCTET_STREAM;
                    }

                    @Override
                    public Charset getCharset() {
                        return Charset.forName("UTF-8");
                    }

                    @Override
                    public InputStream getContent() {
                        return null;
                    }

                    @Override
                    public void writeTo(OutputStream outputStream) throws IOException {
                        // Compress into an in-memory buffer first; closing the gzip sink writes
                        // the gzip trailer, so the buffer is complete only after close, and the
                        // request's Content-Encoding: gzip header matches this body.
                        Buffer buffer = new Buffer();
                        BufferedSink bufferedSink = Okio.buffer(new GzipSink(buffer));
                        bufferedSink.write(realData);
                        bufferedSink.close();

                        byte[] bytes = buffer.readByteArray();
                        outputStream.write(bytes);
                        outputStream.flush();
                    }

                    @Override
                    public void close() {
                    }

                    @Override
                    public long getContentLength() {
                        // Returns -1 because the gzipped size exists only once writeTo has
                        // compressed the data.
                        return -1;
                    }

                    @Override
                    public String getFilename() {
                        return "navitrace";
                    }

                    @Override
                    public String getTransferEncoding() {
                        return "binary";
                    }

                };

                // Wraps the entity as the single form part, under the same part name navitrace
                // that UploadService uses.
                MultipartBody multipartBody2 = new MultipartBody.Builder().addPart("navitrace", multipartBody).build();


                // Derives a new client from rpcClient's builder after passing the builder through
                // addSslSocketFactoryForBuilder; the request goes out on this derived client.
                HttpRpcClient newClient = CertificateEncryptionUtils.addSslSocketFactoryForBuilder(rpcClient.newBuilder()).build();

                String url = "https://trace.example/tracereceiver?op=postnavitrace&productid=30000&acckey=ACCESS_KEY_PLACEHOLDER";
                HttpRpcRequest request = new HttpRpcRequest.Builder()
                        .post(url, multipartBody2)
                        .addHeader("Content-Encoding", "gzip")
                        .build();

                // enqueue returns immediately; the callbacks receive untyped objects and cast them
                // to the HTTP response and request types.
                newClient.newRpc(request).enqueue(new HttpRpc.Callback() {
                    @Override
                    public void onSuccess(Object result) {
                        handleResponse((HttpRpcResponse)result);
                    }

                    @Override
                    public void onFailure(Object request, IOException e) {
                        handleFailure((HttpRpcRequest)request, e);
                    }

                    public void handleResponse(HttpRpcResponse result) {
                        try {
                            if (result != null) {
                                // The response body is parsed as JSON into UploadResult; errno 0
                                // counts as success, and any other value is logged with
                                // error_info.
                                UploadResult uploadResult = new GsonDeserializer<UploadResult>(){}.deserialize(result.getEntity().getContent());
                                if (uploadResult.errno == 0) {
                                    Logger2.log("FileUploadManager", "AMap - upload success");
                                } else {
                                    Logger2.log("FileUploadManager", "AMap - upload failed, " + "errno:" + uploadResult.errno + ", errorinfo:" + uploadResult.error_info);
                                }
                            } else {
                                Logger2.log("FileUploadManager", "AMap - upload failed, result is null");
                            }
                        } catch (IOException e) {
                            Logger2.log("FileUploadManager","AMap - upload failed, " + "IOException:" + e.getMessage());
                            e.printStackTrace();
                        } finally {
                            // In finally, so the file is deleted after any reply, whether
                            // accepted, rejected or unreadable; with handleFailure also deleting,
                            // a finished HTTP attempt leaves no file for a retry.
                            deleteUploadedFile();
                        }
                    }

                    public void handleFailure(HttpRpcRequest request, IOException e) {
                        Logger2.log("FileUploadManager", "AMap - upload failed, " + "IOException:" + e.getMessage());
                        deleteUploadedFile();
                    }
                });
            }
        } else {
            RpcServiceFactory rpcServiceFactory = new RpcServiceFactory(appContext);
            // The proxy's annotations do the multipart encoding and JSON parsing; unlike the http
            // branch, realData is not checked for null here.
            UploadService service = rpcServiceFactory.newRpcService(UploadService.class, "https://trace.example/tracereceiver?op=postnavitrace&productid=30000&acckey=ACCESS_KEY_PLACEHOLDER");
            service.uploadTrace(realData, new RpcService.Callback<UploadResult>() {
                @Override
                public void onSuccess(UploadResult uploadResult) {
                    handleResult(uploadResult);
                }

                public void handleResult(UploadResult uploadResult) {
                    if (uploadResult != null) {
                        if (uploadResult.errno == 0) {
                            Logger2.log("FileUploadManager", "AMap - upload success");
                        } else {
                            Logger2.log("FileUploadManager", "AMap - upload failed, " + "errno:" + uploadResult.errno + ", errorinfo:" + uploadResult.error_info);
                        }
                    } else {
                        Logger2.log("FileUploadManager", "AMap - upload failed, result is null");
                        // A null result returns before deletion, so the file is kept; a non-null
                        // result with any errno, and a transport failure, both delete it.
                        return;
                    }
                    deleteUploadedFile();
                }

                @Override
                public void onFailure(IOException e) {
                    Logger2.log("FileUploadManager", "AMap - upload failed, " + e.getMessage());
                    deleteUploadedFile();
                }
            });
        }
    }


    /**
     * Logs only when deletion reports success; a false result is silent.
     */
    private void deleteUploadedFile() {
        if(TraceFileUtil.deleteTraceFile()) {
            Logger2.log("FileUploadManager","AMap - delete file successful");
        }
    }

    /**
     * Returns the AES ciphertext, or null when the input is null or aesEncrypt failed; the upload
     * path treats null as nothing to send.
     */
    private byte[] encrypt(byte[] encrypt) {
        byte[] bytes;
        if (encrypt != null) {
            // The key bytes come from TraceFileUtil.mixStrings and String.getBytes in the platform
            // default charset; AES accepts only 16-, 24- or 32-byte keys, and any other length
            // raises InvalidKeyException inside aesEncrypt, which then returns null.
            bytes = aesEncrypt(encrypt, TraceFileUtil.mixStrings(new String[]{"KEY_PART_1", "KEY_PART_2", "KEY_PART_3", "KEY_PART_4"}, 1).getBytes());
            if (bytes != null) {
                Logger2.log("FileUploadManager", "AMap - encrypt success");
                return bytes;
            }
        }

        Logger2.log("FileUploadManager","AMap - encrypt failed");
        return null;
    }

    /**
     * AES加密
     */
    private byte[] aesEncrypt(byte[] input, byte[] key) {
        byte[] bytes;

        if (input != null) {
            try {
                // PKCS5 padding adds 1 to 16 bytes to reach a multiple of 16: a 100-byte trace
                // encrypts to 112 bytes, and a 32-byte one to 48.
                Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
                SecretKeySpec secretKeySpec = new SecretKeySpec(key, "AES");
                cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, createIv());
                bytes = cipher.doFinal(input);
                return bytes;
            } catch (NoSuchAlgorithmException | NoSuchPaddingException | BadPaddingException | IllegalBlockSizeException | InvalidKeyException | InvalidAlgorithmParameterException e) {
                // Each listed checked exception is printed and swallowed; control falls through to
                // the log line and the null return.
                e.printStackTrace();
            }
        }

        Logger2.log("FileUploadManager","encrypt failed");
        return null;
    }

    /**
     * 创建全零的IvParameterSpec对象
     */
    private IvParameterSpec createIv() {
        byte[] byteArray = new byte[16];
        return new IvParameterSpec(byteArray);
    }
}
