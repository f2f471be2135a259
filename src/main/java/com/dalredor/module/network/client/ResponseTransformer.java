/*
 * Stateless transformer that flatMaps each IResponse through ResponseMapper. A stream of responses
 * becomes a stream of Optionals, and the first failed response ends the stream with a
 * ServerException error.
 */
package com.dalredor.module.network.client;

import com.dalredor.module.tools.network.retrofit.data.IResponse;
import com.dalredor.module.tools.network.retrofit.data.Optional;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;

import kotlin.jvm.internal.Intrinsics;

final class ResponseTransformer<T> implements ObservableTransformer<IResponse<T>, Optional<T>> {
    public static final ResponseTransformer instance = new ResponseTransformer();

    public final Observable<Optional<T>> apply(Observable<IResponse<T>> upstream) {
        Intrinsics.checkParameterIsNotNull(upstream, "upstream");
        return upstream.flatMap(ResponseMapper.instance);
    }
}
