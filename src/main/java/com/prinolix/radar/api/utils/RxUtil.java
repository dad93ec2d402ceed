/*
 * Rx transformers and helpers that turn the server's BaseCodeBeen envelope into the payload a
 * CommonSubscriber receives. handleCode checks the envelope code and emits its data.
 * handleDecodeConfigList and handleDecodeCode first decrypt the envelope's data with its hash
 * through PrivateKeyUtil.decodeConfig, then parse the plaintext with Gson. A failed decryption, a
 * non-200 code or a failed typed parse becomes a Flowable.error carrying an ApiException, which
 * CommonSubscriber.convertException maps to a message. handleThread moves work onto the io
 * scheduler and delivers results on the Android main thread.
 */
package com.prinolix.radar.api.utils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.prinolix.radar.api.utils.aes.PrivateKeyUtil;
import com.prinolix.radar.entity.base.ApiException;
import com.prinolix.radar.entity.base.BaseCodeBeen;
import com.prinolix.radar.entity.base.ParameterizedTypeImpl;
import com.prinolix.radar.utils.StringUtil;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.List;

import org.reactivestreams.Publisher;

/**
 * <p> Rx工具类
 */
public class RxUtil {

    /**
     * The outer code is checked first, so a non-200 envelope is never decrypted. isList chooses
     * List<clazz> or clazz as the Gson target, and passing String.class skips parsing altogether.
     */
    public static <T> FlowableTransformer<BaseCodeBeen<T>, T> handleDecodeConfigList(final Class clazz, final boolean isList) {
        return new FlowableTransformer<BaseCodeBeen<T>, T>() {
            @Override
            public Publisher<T> apply(Flowable<BaseCodeBeen<T>> upstream) {
                return upstream.flatMap(new Function<BaseCodeBeen<T>, Publisher<T>>() {
                    @Override
                    public Publisher<T> apply(BaseCodeBeen<T> codeBeen) {
                        if (codeBeen.getCode() == CommonSubscriber.RESULT_CODE_SUCCEED) {
                            String content;
                            try {
                                // decodeConfig receives both the ciphertext in data and the
                                // envelope's hash; any exception it throws becomes
                                // API_AES_DECODE_ERROR (-201).
                                content = PrivateKeyUtil.decodeConfig(codeBeen.getData(), codeBeen.getHash());
                            } catch (Exception e) {
                                e.printStackTrace();
                                return Flowable.error(new ApiException(CommonSubscriber.API_AES_DECODE_ERROR,"AES解密失败1"));
                            }

                            if (clazz == String.class) {
                                // This is an unchecked cast, so a caller passing String.class must
                                // also declare T as String.
                                return RxUtil.createFlowable((T) content);
                            } else {
                                try {
                                    Gson gson = new Gson();
                                    //构造目标类型：列表或单个对象
                                    Type listType = new ParameterizedTypeImpl(isList?List.class:clazz, new Class[]{clazz});
                                    T t = gson.fromJson(content, listType);
                                    return RxUtil.createFlowable(t);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    // Any Gson failure on the decrypted text becomes API_TYPE
                                    // (-202).
                                    return Flowable.error(new ApiException(CommonSubscriber.API_TYPE,"序列化错误，请联系客服"));
                                }
                            }
                        } else {
                            // The server message is passed through StringUtil.unicodeDecode before
                            // it reaches the user.
                            return Flowable.error(new ApiException(codeBeen.getCode(), StringUtil.unicodeDecode(codeBeen.getMessage())));
                        }
                    }
                });
            }
        };
    }
    /**
     * Unlike handleDecodeConfigList, this ignores the outer code and always decrypts. Success is
     * decided by the "code" field inside the decrypted JSON, and the payload is taken from its
     * "data" field.
     */
    public static <T> FlowableTransformer<BaseCodeBeen<T>, T> handleDecodeCode(final Class clazz, final boolean isList) {
        return new FlowableTransformer<BaseCodeBeen<T>, T>() {
            @Override
            public Publisher<T> apply(Flowable<BaseCodeBeen<T>> upstream) {
                return upstream.flatMap(new Function<BaseCodeBeen<T>, Publisher<T>>() {
                    @Override
                    public Publisher<T> apply(BaseCodeBeen<T> codeBeen) {
                        String content;
                        try {
                            content = PrivateKeyUtil.decodeConfig(codeBeen.getData(), codeBeen.getHash());
                        } catch (Exception e) {
                            e.printStackTrace();
                            return Flowable.error(new ApiException(CommonSubscriber.API_AES_DECODE_ERROR,"AES解密失败2"));
                        }

                        Gson gson = new Gson();
                        // This parse sits outside a try, so malformed plaintext or a missing
                        // "code" field throws from the mapper. The stream then fails with that
                        // exception rather than an ApiException, and convertException maps it to
                        // UN_KNOWN_CODE.
                        JsonObject jsonObject= gson.fromJson(content, JsonObject.class);
                        int code = jsonObject.get("code").getAsInt();
                        if (code==CommonSubscriber.RESULT_CODE_SUCCEED) {
                            if (clazz == String.class) {
                                // For String, the whole decrypted object is emitted, including
                                // code and message, not only data.
                                return RxUtil.createFlowable((T) content);
                            } else {
                                try {
                                    JsonElement data = jsonObject.get("data");
                                    // data is serialized back to JSON so Gson can read it again as
                                    // the target type.
                                    String json = gson.toJson(data);
                                    //构造目标类型：列表或单个对象
                                    Type listType = new ParameterizedTypeImpl(isList?List.class:clazz, new Class[]{clazz});
                                    T t = gson.fromJson(json, listType);
                                    return RxUtil.createFlowable(t);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    return Flowable.error(new ApiException(CommonSubscriber.API_TYPE,"序列化错误，请联系客服"));
                                }
                            }
                        } else {
                            // Both the error code and the message come from the decrypted object,
                            // not from the envelope.
                            return Flowable.error(new ApiException(code, StringUtil.unicodeDecode(jsonObject.get("message").getAsString())));
                        }
                    }
                });
            }
        };
    }

    public static <T> BaseCodeBeen<T> fromJsonObject(String jsonStr,Class<T> entityClass) {
        // ParameterizedTypeImpl supplies the generic type that a Class alone can't carry:
        // fromJsonObject(s, Foo.class) parses s as BaseCodeBeen<Foo>.
        Type type = new ParameterizedTypeImpl(BaseCodeBeen.class, new Class[]{entityClass});
        return new Gson().fromJson(jsonStr, type);
    }
    public static <T> BaseCodeBeen<List<T>> fromJsonArray(String jsonStr,Class<T> entityClass) {
        // The types nest, so fromJsonArray(s, Foo.class) parses s as BaseCodeBeen<List<Foo>>.
        Type listType = new ParameterizedTypeImpl(List.class, new Class[]{entityClass});
        Type type = new ParameterizedTypeImpl(BaseCodeBeen.class, new Type[]{listType});
        return new Gson().fromJson(jsonStr, type);
    }

    //对服务器返回数据进行统一的判断处理
    public static <T> FlowableTransformer<BaseCodeBeen<T>, T> handleCode() {
        return new FlowableTransformer<BaseCodeBeen<T>, T>() {
            @Override
            public Publisher<T> apply(Flowable<BaseCodeBeen<T>> upstream) {
                return upstream.flatMap(new Function<BaseCodeBeen<T>, Publisher<T>>() {
                    @Override
                    public Publisher<T> apply(BaseCodeBeen<T> codeBeen) throws Exception {
                        if (codeBeen.getCode() == CommonSubscriber.RESULT_CODE_SUCCEED) {
                            // getDataT is emitted as it is, with no decryption; a null payload
                            // ends as API_EMPTY through createFlowable.
                            return RxUtil.createFlowable(codeBeen.getDataT());
                        } else {
                            return Flowable.error(new ApiException(codeBeen.getCode(), StringUtil.unicodeDecode(codeBeen.getMessage())));
                        }
                    }
                });
            }
        };
    }

    //统一线程处理
    public static <T> FlowableTransformer<T, T> handleThread() {
        return new FlowableTransformer<T, T>() {
            @SuppressWarnings("unchecked")
            @Override
            public Publisher<T> apply(Flowable<T> upstream) {
                // subscribeOn sets where the source runs, and observeOn moves onNext, onError and
                // onComplete to the main thread, so the BaseView calls in CommonSubscriber run
                // there.
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    //生成Flowable
    private static <T> Flowable<T> createFlowable(final T t) {
        // Emits t once, then completes. RxJava takes no null item, so a result with no data ends
        // as API_EMPTY.
        if (t == null) {
            return Flowable.error(new ApiException(CommonSubscriber.API_EMPTY, "API结果为空"));
        }
        // BUFFER holds the single item until downstream requests it.
        return Flowable.create(new FlowableOnSubscribe<T>() {
            @Override
            public void subscribe(FlowableEmitter<T> emitter) throws Exception {
                try {
                    emitter.onNext(t);
                    emitter.onComplete();
                } catch (Exception e) {
                    emitter.onError(e);
                    emitter.onComplete();
                }
            }
        }, BackpressureStrategy.BUFFER);
    }

    private static Flowable<BaseCodeBeen> createBaseCodeBeen(final BaseCodeBeen t) {
        return Flowable.create(new FlowableOnSubscribe<BaseCodeBeen>() {
            @Override
            public void subscribe(FlowableEmitter<BaseCodeBeen> emitter) throws Exception {
                emitter.onNext(t);
            }
        }, BackpressureStrategy.BUFFER);
    }


}
