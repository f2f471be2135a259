/*
 * Resolves hostnames for OkHttp with a time limit. Each lookup runs InetAddress.getAllByName on a
 * new thread through HostLookupTask and waits at most timeoutMillis for the answer. Any failure,
 * including a timeout, comes out as UnknownHostException, the only checked exception that lookup
 * declares.
 */
package com.dalredor.pedigree.api;

import kotlin.collections.CollectionsKt;

import okhttp3.Dns;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/**
 * Timeout dns.
 */
public final class TimeoutDns implements Dns {

    /**
     * How long each lookup waits, in milliseconds; PedigreeApi2 passes 5000.
     */
    private final long timeoutMillis;

    public TimeoutDns(long timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    /**
     * 实现 Dns.lookup 的 Timeout 限制
     *
     * @param hostname
     * @return
     */
    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        if (hostname == null) {
            throw new UnknownHostException("网络错误");
        }
        // This one hostname gets a fixed address, with no lookup thread and no timeout.
        if ("www.test-server.example".equals(hostname)) {
            return CollectionsKt.listOf(InetAddress.getByName("10.53.11.95"));
        }
        List<InetAddress> list;
        try {
            // 在子线程中解析，超过 timeoutMillis 仍未返回则视为解析失败
            FutureTask<List<InetAddress>> futureTask = new FutureTask<>(new HostLookupTask(hostname));
            new Thread(futureTask).start();
            // get throws TimeoutException once timeoutMillis has passed, or ExecutionException
            // wrapping the resolver's own error; both end up in the catch below.
            list = futureTask.get(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            // The original exception is kept as the cause, so the real reason survives behind the
            // generic message.
            UnknownHostException unknownHostException = new UnknownHostException("网络错误");
            unknownHostException.initCause(e);
            throw unknownHostException;
        }
        return list;
    }

    /**
     * Host lookup task.
     */
    static final class HostLookupTask implements Callable<List<InetAddress>> {

        private final String hostname;

        HostLookupTask(String hostname) {
            this.hostname = hostname;
        }

        /**
         * Call.
         *
         * @return
         */
        @Override
        public final List<InetAddress> call() throws UnknownHostException {
            InetAddress[] allByName = InetAddress.getAllByName(hostname);
            // Copies the resolver's array into a fixed-size List, the return type the Dns
            // interface requires.
            return Arrays.asList(Arrays.copyOf(allByName, allByName.length));
        }
    }
}
