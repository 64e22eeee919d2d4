/*
 * Holds one lazily created Netty client bootstrap and the future of the current connection. The
 * private constructor builds the bootstrap once. Its pipeline frames and decodes inbound
 * PackageData, length-prefixes outbound PackageData, and hands decoded packages to
 * KimChannelHandle. connect reuses that bootstrap for every new connection and first closes the
 * previous channel if it is still active.
 */
package com.garralin.kim.socket;

import com.garralin.kim.PackageDataProto;
import com.garralin.kim.log.Klog;

import io.netty.bootstrap.Bootstrap;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.protobuf.ProtobufDecoder;
import io.netty.handler.codec.protobuf.ProtobufEncoder;
import io.netty.handler.codec.protobuf.ProtobufVarint32FrameDecoder;
import io.netty.handler.codec.protobuf.ProtobufVarint32LengthFieldPrepender;

import java.net.InetSocketAddress;

public class SocketManager {
    /**
     * volatile, so the double-checked locking in getInstance never publishes a partly constructed
     * manager to another thread.
     */
    private static volatile SocketManager sInstance;
    /**
     * Future of the most recent successful connect. It is public so other code can reach the
     * channel, and it stays null until connect first succeeds.
     */
    public ChannelFuture mChannelFuture;
    private Bootstrap mBootstrap;

    public static SocketManager getInstance() {
        // The second null check inside the lock stops two racing threads from each building a
        // manager and its event loop group.
        if (sInstance == null) {
            synchronized (SocketManager.class) {
                if (sInstance == null) {
                    sInstance = new SocketManager();
                }
            }
        }
        return sInstance;
    }

    private SocketManager() {
        initializeConnect();
    }

    /**
     * 初始化Socket连接工具类
     */
    private void initializeConnect() {
        //用来处理I/O操作的多线程事件循环器
        NioEventLoopGroup nioEventLoopGroup = new NioEventLoopGroup();
        // TCP_NODELAY sends small packets without Nagle batching. CONNECT_TIMEOUT_MILLIS is 8000 ms.
        mBootstrap = new Bootstrap()
                .channel(NioSocketChannel.class)
                .group(nioEventLoopGroup)
                .option(ChannelOption.TCP_NODELAY, true)
                .option(ChannelOption.SO_KEEPALIVE, true)
                .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 8000)
                .handler(new ChannelInitializer<SocketChannel>() {
                    // Runs once for each new channel, so every connection gets fresh codec
                    // instances. Inbound bytes pass the varint frame decoder, then the protobuf
                    // decoder, before reaching KimChannelHandle. Outbound writes travel back
                    // through the protobuf encoder first and then the length prepender.
                    @Override
                    protected void initChannel(SocketChannel socketChannel) throws Exception {
                        //处理基于长度的协议
                        socketChannel
                                .pipeline()
                                //将接收到的二进制文件解码成自定义的包
                                //自带Varint32 的解码器，处理 粘包 和 半包 的问题
                                //如果不用它的编解码器也可以自己定义 LengthFieldBasedFrameDecoder
                                .addLast(new ProtobufVarint32FrameDecoder())
                                .addLast(new ProtobufDecoder(PackageDataProto.PackageData.getDefaultInstance()))
                                //将自定义的数据结构编码成二进制数据发送到服务端
                                //自带Varint32 的长度前缀编码器
                                .addLast(new ProtobufVarint32LengthFieldPrepender())
                                .addLast(new ProtobufEncoder())
                                .addLast(new KimChannelHandle());
                    }
                });
    }

    /**
     * 连接至指定的Socket服务器
     *
     * @param ip   服务器IP
     * @param port 服务器端口
     */
    public void connect(String ip, int port) throws InterruptedException {
        // Only an active channel is closed; an inactive or never-created one is simply replaced by
        // the new future.
        if (mChannelFuture != null && mChannelFuture.channel() != null && mChannelFuture.channel().isActive()) {
            mChannelFuture.channel().close();
        }
        // sync() blocks the caller until the connect finishes and throws if it fails.
        // mChannelFuture is therefore reassigned only after a completed connect.
        mChannelFuture = mBootstrap.connect(new InetSocketAddress(ip, port)).sync();
        // The future has already completed at this point, so Netty invokes the listener right
        // away, and it only logs the outcome.
        mChannelFuture.addListener(new ChannelFutureListener() {
            @Override
            public void operationComplete(ChannelFuture future) {
                if (future.isSuccess()) {
                    Klog.i("KimServiceManager", "channel connect success");
                } else {
                    Klog.e("KimServiceManager", "channel connect fail");
                }
            }

        });
    }
}
