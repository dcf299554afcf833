package cn.norvavio.pdf.share.cloudcontrol.help;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.Parser;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.MessageLiteOrBuilder;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

public final class WpsOPProtoBuf {
    private WpsOPProtoBuf() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public interface ProtoBufExtraDataOrBuilder
            extends MessageLiteOrBuilder {

        String getKey();

        ByteString getKeyBytes();

        String getValue();

        ByteString getValueBytes();
    }

    public static final class ProtoBufExtraData
            extends GeneratedMessageLite<ProtoBufExtraData, ProtoBufExtraData.Builder> implements ProtoBufExtraDataOrBuilder {
        public static final int KEY_FIELD_NUMBER = 1;
        public static final int VALUE_FIELD_NUMBER = 2;
        private static final ProtoBufExtraData DEFAULT_INSTANCE = new ProtoBufExtraData();
        private static volatile Parser<ProtoBufExtraData> PARSER;
        private String key_ = "";
        private String value_ = "";

        static {
            GeneratedMessageLite.registerDefaultInstance(ProtoBufExtraData.class, DEFAULT_INSTANCE);
        }

        private ProtoBufExtraData() {
        }

        private void clearKey() {
            this.key_ = getDefaultInstance().getKey();
        }

        private void setKey(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.key_ = value;
        }

        private void setKeyBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
            this.key_ = value.toStringUtf8();
        }

        private void clearValue() {
            this.value_ = getDefaultInstance().getValue();
        }

        private void setValue(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.value_ = value;
        }

        private void setValueBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
            this.value_ = value.toStringUtf8();
        }

        public static ProtoBufExtraData getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(ProtoBufExtraData prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static ProtoBufExtraData parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ProtoBufExtraData parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ProtoBufExtraData parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ProtoBufExtraData parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ProtoBufExtraData parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ProtoBufExtraData parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ProtoBufExtraData parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ProtoBufExtraData parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ProtoBufExtraData parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ProtoBufExtraData parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ProtoBufExtraData parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ProtoBufExtraData parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Parser<ProtoBufExtraData> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        public String getKey() {
            return this.key_;
        }

        @Override
        public ByteString getKeyBytes() {
            return ByteString.copyFromUtf8(this.key_);
        }

        @Override
        public String getValue() {
            return this.value_;
        }

        @Override
        public ByteString getValueBytes() {
            return ByteString.copyFromUtf8(this.value_);
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new ProtoBufExtraData();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    Object[] objects = {"key_", "value_"};
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001Ȉ\u0002Ȉ", objects);

                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<ProtoBufExtraData> parser = PARSER;
                    if (parser == null) {
                        synchronized (ProtoBufExtraData.class) {
                            parser = PARSER;
                            if (parser == null) {
                                PARSER = parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return Byte.valueOf((byte) 1);
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
            }
            throw new UnsupportedOperationException();
        }

        public static final class Builder
                extends GeneratedMessageLite.Builder<ProtoBufExtraData, Builder> implements WpsOPProtoBuf.ProtoBufExtraDataOrBuilder {
            private Builder() {
                super(WpsOPProtoBuf.ProtoBufExtraData.DEFAULT_INSTANCE);
            }

            @Override
            public String getKey() {
                return instance.getKey();
            }

            @Override
            public ByteString getKeyBytes() {
                return instance.getKeyBytes();
            }

            public Builder setKey(String value) {
                copyOnWrite();
                instance.setKey(value);
                return this;
            }

            public Builder setKeyBytes(ByteString value) {
                copyOnWrite();
                instance.setKeyBytes(value);
                return this;
            }

            public Builder clearKey() {
                copyOnWrite();
                instance.clearKey();
                return this;
            }

            @Override
            public String getValue() {
                return instance.getValue();
            }

            @Override
            public ByteString getValueBytes() {
                return instance.getValueBytes();
            }

            public Builder setValue(String value) {
                copyOnWrite();
                instance.setValue(value);
                return this;
            }

            public Builder setValueBytes(ByteString value) {
                copyOnWrite();
                instance.setValueBytes(value);
                return this;
            }

            public Builder clearValue() {
                copyOnWrite();
                instance.clearValue();
                return this;
            }
        }
    }


    public interface ProtoBufParamOrBuilder
            extends MessageLiteOrBuilder {

        long getT();

        String getType();

        ByteString getTypeBytes();

        String getFirstchannel();

        ByteString getFirstchannelBytes();

        String getChannel();

        ByteString getChannelBytes();

        String getOsversion();

        ByteString getOsversionBytes();

        String getVersion();

        ByteString getVersionBytes();

        String getDeviceid();

        ByteString getDeviceidBytes();

        String getPackage();

        ByteString getPackageBytes();

        String getBrand();

        ByteString getBrandBytes();

        String getModel();

        ByteString getModelBytes();

        String getLang();

        ByteString getLangBytes();

        String getDevicetype();

        ByteString getDevicetypeBytes();

        String getBeta();

        ByteString getBetaBytes();

        int getZone();

        String getIp();

        ByteString getIpBytes();

        String getAndroidId();

        ByteString getAndroidIdBytes();

        String getUserId();

        ByteString getUserIdBytes();

        String getClientType();

        ByteString getClientTypeBytes();

        List<WpsOPProtoBuf.Version> getFuncVersionsList();

        WpsOPProtoBuf.Version getFuncVersions(int index);

        int getFuncVersionsCount();
    }

    public static final class ProtoBufParam
            extends GeneratedMessageLite<ProtoBufParam, ProtoBufParam.Builder> implements ProtoBufParamOrBuilder {
        public static final int T_FIELD_NUMBER = 1;
        public static final int TYPE_FIELD_NUMBER = 2;
        public static final int FIRSTCHANNEL_FIELD_NUMBER = 3;
        public static final int CHANNEL_FIELD_NUMBER = 4;
        public static final int OSVERSION_FIELD_NUMBER = 5;
        public static final int VERSION_FIELD_NUMBER = 6;
        public static final int DEVICEID_FIELD_NUMBER = 7;
        public static final int PACKAGE_FIELD_NUMBER = 8;
        public static final int BRAND_FIELD_NUMBER = 9;
        public static final int MODEL_FIELD_NUMBER = 10;
        public static final int LANG_FIELD_NUMBER = 11;
        public static final int DEVICETYPE_FIELD_NUMBER = 12;
        public static final int BETA_FIELD_NUMBER = 13;
        public static final int ZONE_FIELD_NUMBER = 14;
        public static final int IP_FIELD_NUMBER = 15;
        public static final int ANDROID_ID_FIELD_NUMBER = 16;
        public static final int USER_ID_FIELD_NUMBER = 17;
        public static final int CLIENT_TYPE_FIELD_NUMBER = 18;
        public static final int FUNC_VERSIONS_FIELD_NUMBER = 19;
        private static final ProtoBufParam DEFAULT_INSTANCE = new ProtoBufParam();
        private static volatile Parser<ProtoBufParam> PARSER;
        private long t_;
        private String type_ = "";
        private String firstchannel_ = "";
        private String channel_ = "";
        private String osversion_ = "";
        private String version_ = "";
        private String deviceid_ = "";
        private String package_ = "";
        private String brand_ = "";
        private String model_ = "";
        private String lang_ = "";
        private String devicetype_ = "";
        private String beta_ = "";
        private int zone_;
        private String ip_ = "";
        private String androidId_ = "";
        private String userId_ = "";
        private String clientType_ = "";
        private Internal.ProtobufList<WpsOPProtoBuf.Version> funcVersions_ = GeneratedMessageLite.emptyProtobufList();

        static {
            GeneratedMessageLite.registerDefaultInstance(ProtoBufParam.class, DEFAULT_INSTANCE);
        }

        private ProtoBufParam() {
        }

        private void setT(long value) {
            this.t_ = value;
        }

        private void clearT() {
            this.t_ = 0L;
        }

        private void setType(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.type_ = value;
        }

        private void setTypeBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
            this.type_ = value.toStringUtf8();
        }

        private void clearType() {
            this.type_ = getDefaultInstance().getType();
        }

        private void setFirstchannel(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.firstchannel_ = value;
        }

        private void setFirstchannelBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
            this.firstchannel_ = value.toStringUtf8();
        }

        private void clearFirstchannel() {
            this.firstchannel_ = getDefaultInstance().getFirstchannel();
        }

        private void setChannel(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.channel_ = value;
        }

        private void setChannelBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
            this.channel_ = value.toStringUtf8();
        }

        private void clearChannel() {
            this.channel_ = getDefaultInstance().getChannel();
        }

        private void setOsversion(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.osversion_ = value;
        }

        private void setOsversionBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
            this.osversion_ = value.toStringUtf8();
        }

        private void clearOsversion() {
            this.osversion_ = getDefaultInstance().getOsversion();
        }

        private void setVersion(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.version_ = value;
        }

        private void setVersionBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
            this.version_ = value.toStringUtf8();
        }

        private void clearVersion() {
            this.version_ = getDefaultInstance().getVersion();
        }

        private void setDeviceid(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.deviceid_ = value;
        }

        private void setDeviceidBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
            this.deviceid_ = value.toStringUtf8();
        }

        private void clearDeviceid() {
            this.deviceid_ = getDefaultInstance().getDeviceid();
        }

        private void setPackage(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.package_ = value;
        }

        private void setPackageBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
            this.package_ = value.toStringUtf8();
        }

        private void clearPackage() {
            this.package_ = getDefaultInstance().getPackage();
        }

        private void setBrand(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.brand_ = value;
        }

        private void setBrandBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
            this.brand_ = value.toStringUtf8();
        }

        private void clearBrand() {
            this.brand_ = getDefaultInstance().getBrand();
        }

        private void setModel(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.model_ = value;
        }

        private void setModelBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
            this.model_ = value.toStringUtf8();
        }

        private void clearModel() {
            this.model_ = getDefaultInstance().getModel();
        }

        private void setLang(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.lang_ = value;
        }

        private void setLangBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
            this.lang_ = value.toStringUtf8();
        }

        private void clearLang() {
            this.lang_ = getDefaultInstance().getLang();
        }

        private void setDevicetype(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.devicetype_ = value;
        }

        private void setDevicetypeBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
            this.devicetype_ = value.toStringUtf8();
        }

        private void clearDevicetype() {
            this.devicetype_ = getDefaultInstance().getDevicetype();
        }

        private void setBeta(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.beta_ = value;
        }

        private void setBetaBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
            this.beta_ = value.toStringUtf8();
        }

        private void clearBeta() {
            this.beta_ = getDefaultInstance().getBeta();
        }

        private void setZone(int value) {
            this.zone_ = value;
        }

        private void clearZone() {
            this.zone_ = 0;
        }

        private void setIp(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.ip_ = value;
        }

        private void setIpBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
            this.ip_ = value.toStringUtf8();
        }

        private void clearIp() {
            this.ip_ = getDefaultInstance().getIp();
        }

        private void setAndroidId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.androidId_ = value;
        }

        private void setAndroidIdBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
            this.androidId_ = value.toStringUtf8();
        }

        private void clearAndroidId() {
            this.androidId_ = getDefaultInstance().getAndroidId();
        }

        private void setUserId(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.userId_ = value;
        }

        private void setUserIdBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
            this.userId_ = value.toStringUtf8();
        }

        private void clearUserId() {
            this.userId_ = getDefaultInstance().getUserId();
        }

        private void setClientType(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.clientType_ = value;
        }

        private void setClientTypeBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
            this.clientType_ = value.toStringUtf8();
        }

        private void clearClientType() {
            this.clientType_ = getDefaultInstance().getClientType();
        }

        private void ensureFuncVersionsIsMutable() {
            Internal.ProtobufList<WpsOPProtoBuf.Version> tmp = this.funcVersions_;
            if (!tmp.isModifiable()) {
                this.funcVersions_ = GeneratedMessageLite.mutableCopy(tmp);
            }
        }

        private void setFuncVersions(int index, WpsOPProtoBuf.Version value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureFuncVersionsIsMutable();
            this.funcVersions_.set(index, value);
        }

        private void addFuncVersions(WpsOPProtoBuf.Version value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureFuncVersionsIsMutable();
            this.funcVersions_.add(value);
        }

        private void addFuncVersions(int index, WpsOPProtoBuf.Version value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureFuncVersionsIsMutable();
            this.funcVersions_.add(index, value);
        }

        private void addAllFuncVersions(Iterable<? extends WpsOPProtoBuf.Version> values) {
            ensureFuncVersionsIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(values, this.funcVersions_);
        }

        private void clearFuncVersions() {
            this.funcVersions_ = GeneratedMessageLite.emptyProtobufList();
        }

        private void removeFuncVersions(int index) {
            ensureFuncVersionsIsMutable();
            this.funcVersions_.remove(index);
        }

        private void setFuncVersions(int index, WpsOPProtoBuf.Version.Builder builder) {
            ensureFuncVersionsIsMutable();
            this.funcVersions_.set(index, builder.build());
        }

        private void addFuncVersions(WpsOPProtoBuf.Version.Builder builder) {
            ensureFuncVersionsIsMutable();
            this.funcVersions_.add(builder.build());
        }

        private void addFuncVersions(int index, WpsOPProtoBuf.Version.Builder builder) {
            ensureFuncVersionsIsMutable();
            this.funcVersions_.add(index, builder.build());
        }

        public static ProtoBufParam getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(ProtoBufParam prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static ProtoBufParam parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ProtoBufParam parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ProtoBufParam parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ProtoBufParam parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ProtoBufParam parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ProtoBufParam parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ProtoBufParam parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ProtoBufParam parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ProtoBufParam parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ProtoBufParam parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ProtoBufParam parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ProtoBufParam parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Parser<ProtoBufParam> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        public long getT() {
            return this.t_;
        }

        @Override
        public String getType() {
            return this.type_;
        }

        @Override
        public ByteString getTypeBytes() {
            return ByteString.copyFromUtf8(this.type_);
        }

        @Override
        public String getFirstchannel() {
            return this.firstchannel_;
        }

        @Override
        public ByteString getFirstchannelBytes() {
            return ByteString.copyFromUtf8(this.firstchannel_);
        }

        @Override
        public String getChannel() {
            return this.channel_;
        }

        @Override
        public ByteString getChannelBytes() {
            return ByteString.copyFromUtf8(this.channel_);
        }

        @Override
        public String getOsversion() {
            return this.osversion_;
        }

        @Override
        public ByteString getOsversionBytes() {
            return ByteString.copyFromUtf8(this.osversion_);
        }

        @Override
        public String getVersion() {
            return this.version_;
        }

        @Override
        public ByteString getVersionBytes() {
            return ByteString.copyFromUtf8(this.version_);
        }

        @Override
        public String getDeviceid() {
            return this.deviceid_;
        }

        @Override
        public ByteString getDeviceidBytes() {
            return ByteString.copyFromUtf8(this.deviceid_);
        }

        @Override
        public String getPackage() {
            return this.package_;
        }

        @Override
        public ByteString getPackageBytes() {
            return ByteString.copyFromUtf8(this.package_);
        }

        @Override
        public String getBrand() {
            return this.brand_;
        }

        @Override
        public ByteString getBrandBytes() {
            return ByteString.copyFromUtf8(this.brand_);
        }

        @Override
        public String getModel() {
            return this.model_;
        }

        @Override
        public ByteString getModelBytes() {
            return ByteString.copyFromUtf8(this.model_);
        }

        @Override
        public String getLang() {
            return this.lang_;
        }

        @Override
        public ByteString getLangBytes() {
            return ByteString.copyFromUtf8(this.lang_);
        }

        @Override
        public String getDevicetype() {
            return this.devicetype_;
        }

        @Override
        public ByteString getDevicetypeBytes() {
            return ByteString.copyFromUtf8(this.devicetype_);
        }

        @Override
        public String getBeta() {
            return this.beta_;
        }

        @Override
        public ByteString getBetaBytes() {
            return ByteString.copyFromUtf8(this.beta_);
        }

        @Override
        public int getZone() {
            return this.zone_;
        }

        @Override
        public String getIp() {
            return this.ip_;
        }

        @Override
        public ByteString getIpBytes() {
            return ByteString.copyFromUtf8(this.ip_);
        }

        @Override
        public String getAndroidId() {
            return this.androidId_;
        }

        @Override
        public ByteString getAndroidIdBytes() {
            return ByteString.copyFromUtf8(this.androidId_);
        }

        @Override
        public String getUserId() {
            return this.userId_;
        }

        @Override
        public ByteString getUserIdBytes() {
            return ByteString.copyFromUtf8(this.userId_);
        }

        @Override
        public String getClientType() {
            return this.clientType_;
        }

        @Override
        public ByteString getClientTypeBytes() {
            return ByteString.copyFromUtf8(this.clientType_);
        }

        @Override
        public List<WpsOPProtoBuf.Version> getFuncVersionsList() {
            return this.funcVersions_;
        }

        public List<? extends WpsOPProtoBuf.VersionOrBuilder> getFuncVersionsOrBuilderList() {
            return this.funcVersions_;
        }

        @Override
        public int getFuncVersionsCount() {
            return this.funcVersions_.size();
        }

        @Override
        public WpsOPProtoBuf.Version getFuncVersions(int index) {
            return this.funcVersions_.get(index);
        }

        public WpsOPProtoBuf.VersionOrBuilder getFuncVersionsOrBuilder(int index) {
            return this.funcVersions_.get(index);
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new ProtoBufParam();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    Object[] objects = {"t_", "type_", "firstchannel_", "channel_", "osversion_", "version_", "deviceid_", "package_", "brand_", "model_", "lang_", "devicetype_", "beta_", "zone_", "ip_", "androidId_", "userId_", "clientType_", "funcVersions_", WpsOPProtoBuf.Version.class};

                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0013\u0000\u0000\u0001\u0013\u0013\u0000\u0001\u0000\u0001\u0002\u0002Ȉ\u0003Ȉ\u0004Ȉ\u0005Ȉ\u0006Ȉ\u0007Ȉ\bȈ\tȈ\nȈ\u000bȈ\fȈ\rȈ\u000e\u0004\u000fȈ\u0010Ȉ\u0011Ȉ\u0012Ȉ\u0013\u001b", objects);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<ProtoBufParam> parser = PARSER;
                    if (parser == null) {
                        synchronized (ProtoBufParam.class) {
                            parser = PARSER;
                            if (parser == null) {
                                PARSER = parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return Byte.valueOf((byte) 1);
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
            }
            throw new UnsupportedOperationException();
        }

        public static final class Builder
                extends GeneratedMessageLite.Builder<WpsOPProtoBuf.ProtoBufParam, Builder> implements WpsOPProtoBuf.ProtoBufParamOrBuilder {
            private Builder() {
                super(WpsOPProtoBuf.ProtoBufParam.DEFAULT_INSTANCE);
            }

            @Override
            public long getT() {
                return instance.getT();
            }

            public Builder setT(long value) {
                copyOnWrite();
                instance.setT(value);
                return this;
            }

            public Builder clearT() {
                copyOnWrite();
                instance.clearT();
                return this;
            }

            @Override
            public String getType() {
                return instance.getType();
            }

            @Override
            public ByteString getTypeBytes() {
                return instance.getTypeBytes();
            }

            public Builder setType(String value) {
                copyOnWrite();
                instance.setType(value);
                return this;
            }

            public Builder setTypeBytes(ByteString value) {
                copyOnWrite();
                instance.setTypeBytes(value);
                return this;
            }

            public Builder clearType() {
                copyOnWrite();
                instance.clearType();
                return this;
            }

            @Override
            public String getFirstchannel() {
                return instance.getFirstchannel();
            }

            @Override
            public ByteString getFirstchannelBytes() {
                return instance.getFirstchannelBytes();
            }

            public Builder setFirstchannel(String value) {
                copyOnWrite();
                instance.setFirstchannel(value);
                return this;
            }

            public Builder setFirstchannelBytes(ByteString value) {
                copyOnWrite();
                instance.setFirstchannelBytes(value);
                return this;
            }

            public Builder clearFirstchannel() {
                copyOnWrite();
                instance.clearFirstchannel();
                return this;
            }

            @Override
            public String getChannel() {
                return instance.getChannel();
            }

            @Override
            public ByteString getChannelBytes() {
                return instance.getChannelBytes();
            }

            public Builder setChannel(String value) {
                copyOnWrite();
                instance.setChannel(value);
                return this;
            }

            public Builder setChannelBytes(ByteString value) {
                copyOnWrite();
                instance.setChannelBytes(value);
                return this;
            }

            public Builder clearChannel() {
                copyOnWrite();
                instance.clearChannel();
                return this;
            }

            @Override
            public String getOsversion() {
                return instance.getOsversion();
            }

            @Override
            public ByteString getOsversionBytes() {
                return instance.getOsversionBytes();
            }

            public Builder setOsversion(String value) {
                copyOnWrite();
                instance.setOsversion(value);
                return this;
            }

            public Builder setOsversionBytes(ByteString value) {
                copyOnWrite();
                instance.setOsversionBytes(value);
                return this;
            }

            public Builder clearOsversion() {
                copyOnWrite();
                instance.clearOsversion();
                return this;
            }

            @Override
            public String getVersion() {
                return instance.getVersion();
            }

            @Override
            public ByteString getVersionBytes() {
                return instance.getVersionBytes();
            }

            public Builder setVersion(String value) {
                copyOnWrite();
                instance.setVersion(value);
                return this;
            }

            public Builder setVersionBytes(ByteString value) {
                copyOnWrite();
                instance.setVersionBytes(value);
                return this;
            }

            public Builder clearVersion() {
                copyOnWrite();
                instance.clearVersion();
                return this;
            }

            @Override
            public String getDeviceid() {
                return instance.getDeviceid();
            }

            @Override
            public ByteString getDeviceidBytes() {
                return instance.getDeviceidBytes();
            }

            public Builder setDeviceid(String value) {
                copyOnWrite();
                instance.setDeviceid(value);
                return this;
            }

            public Builder setDeviceidBytes(ByteString value) {
                copyOnWrite();
                instance.setDeviceidBytes(value);
                return this;
            }

            public Builder clearDeviceid() {
                copyOnWrite();
                instance.clearDeviceid();
                return this;
            }

            @Override
            public String getPackage() {
                return instance.getPackage();
            }

            @Override
            public ByteString getPackageBytes() {
                return instance.getPackageBytes();
            }

            public Builder setPackage(String value) {
                copyOnWrite();
                instance.setPackage(value);
                return this;
            }

            public Builder setPackageBytes(ByteString value) {
                copyOnWrite();
                instance.setPackageBytes(value);
                return this;
            }

            public Builder clearPackage() {
                copyOnWrite();
                instance.clearPackage();
                return this;
            }

            @Override
            public String getBrand() {
                return instance.getBrand();
            }

            @Override
            public ByteString getBrandBytes() {
                return instance.getBrandBytes();
            }

            public Builder setBrand(String value) {
                copyOnWrite();
                instance.setBrand(value);
                return this;
            }

            public Builder setBrandBytes(ByteString value) {
                copyOnWrite();
                instance.setBrandBytes(value);
                return this;
            }

            public Builder clearBrand() {
                copyOnWrite();
                instance.clearBrand();
                return this;
            }

            @Override
            public String getModel() {
                return instance.getModel();
            }

            @Override
            public ByteString getModelBytes() {
                return instance.getModelBytes();
            }

            public Builder setModel(String value) {
                copyOnWrite();
                instance.setModel(value);
                return this;
            }

            public Builder setModelBytes(ByteString value) {
                copyOnWrite();
                instance.setModelBytes(value);
                return this;
            }

            public Builder clearModel() {
                copyOnWrite();
                instance.clearModel();
                return this;
            }

            @Override
            public String getLang() {
                return instance.getLang();
            }

            @Override
            public ByteString getLangBytes() {
                return instance.getLangBytes();
            }

            public Builder setLang(String value) {
                copyOnWrite();
                instance.setLang(value);
                return this;
            }

            public Builder setLangBytes(ByteString value) {
                copyOnWrite();
                instance.setLangBytes(value);
                return this;
            }

            public Builder clearLang() {
                copyOnWrite();
                instance.clearLang();
                return this;
            }

            @Override
            public String getDevicetype() {
                return instance.getDevicetype();
            }

            @Override
            public ByteString getDevicetypeBytes() {
                return instance.getDevicetypeBytes();
            }

            public Builder setDevicetype(String value) {
                copyOnWrite();
                instance.setDevicetype(value);
                return this;
            }

            public Builder setDevicetypeBytes(ByteString value) {
                copyOnWrite();
                instance.setDevicetypeBytes(value);
                return this;
            }

            public Builder clearDevicetype() {
                copyOnWrite();
                instance.clearDevicetype();
                return this;
            }

            @Override
            public String getBeta() {
                return instance.getBeta();
            }

            @Override
            public ByteString getBetaBytes() {
                return instance.getBetaBytes();
            }

            public Builder setBeta(String value) {
                copyOnWrite();
                instance.setBeta(value);
                return this;
            }

            public Builder setBetaBytes(ByteString value) {
                copyOnWrite();
                instance.setBetaBytes(value);
                return this;
            }

            public Builder clearBeta() {
                copyOnWrite();
                instance.clearBeta();
                return this;
            }

            @Override
            public int getZone() {
                return instance.getZone();
            }

            public Builder setZone(int value) {
                copyOnWrite();
                instance.setZone(value);
                return this;
            }

            public Builder clearZone() {
                copyOnWrite();
                instance.clearZone();
                return this;
            }

            @Override
            public String getIp() {
                return instance.getIp();
            }

            @Override
            public ByteString getIpBytes() {
                return instance.getIpBytes();
            }

            public Builder setIp(String value) {
                copyOnWrite();
                instance.setIp(value);
                return this;
            }

            public Builder setIpBytes(ByteString value) {
                copyOnWrite();
                instance.setIpBytes(value);
                return this;
            }

            public Builder clearIp() {
                copyOnWrite();
                instance.clearIp();
                return this;
            }

            @Override
            public String getAndroidId() {
                return instance.getAndroidId();
            }

            @Override
            public ByteString getAndroidIdBytes() {
                return instance.getAndroidIdBytes();
            }

            public Builder setAndroidId(String value) {
                copyOnWrite();
                instance.setAndroidId(value);
                return this;
            }

            public Builder setAndroidIdBytes(ByteString value) {
                copyOnWrite();
                instance.setAndroidIdBytes(value);
                return this;
            }

            public Builder clearAndroidId() {
                copyOnWrite();
                instance.clearAndroidId();
                return this;
            }

            @Override
            public String getUserId() {
                return instance.getUserId();
            }

            @Override
            public ByteString getUserIdBytes() {
                return instance.getUserIdBytes();
            }

            public Builder setUserId(String value) {
                copyOnWrite();
                instance.setUserId(value);
                return this;
            }

            public Builder setUserIdBytes(ByteString value) {
                copyOnWrite();
                instance.setUserIdBytes(value);
                return this;
            }

            public Builder clearUserId() {
                copyOnWrite();
                instance.clearUserId();
                return this;
            }

            @Override
            public String getClientType() {
                return instance.getClientType();
            }

            @Override
            public ByteString getClientTypeBytes() {
                return instance.getClientTypeBytes();
            }

            public Builder setClientType(String value) {
                copyOnWrite();
                instance.setClientType(value);
                return this;
            }

            public Builder setClientTypeBytes(ByteString value) {
                copyOnWrite();
                instance.setClientTypeBytes(value);
                return this;
            }

            public Builder clearClientType() {
                copyOnWrite();
                instance.clearClientType();
                return this;
            }

            @Override
            public List<WpsOPProtoBuf.Version> getFuncVersionsList() {
                return Collections.unmodifiableList(instance.getFuncVersionsList());
            }

            @Override
            public int getFuncVersionsCount() {
                return instance.getFuncVersionsCount();
            }

            @Override
            public WpsOPProtoBuf.Version getFuncVersions(int index) {
                return instance.getFuncVersions(index);
            }

            public Builder setFuncVersions(int index, WpsOPProtoBuf.Version value) {
                copyOnWrite();
                instance.setFuncVersions(index, value);
                return this;
            }

            public Builder setFuncVersions(int index, WpsOPProtoBuf.Version.Builder builderForValue) {
                copyOnWrite();
                instance.setFuncVersions(index, builderForValue);
                return this;
            }

            public Builder addFuncVersions(WpsOPProtoBuf.Version value) {
                copyOnWrite();
                instance.addFuncVersions(value);
                return this;
            }

            public Builder addFuncVersions(int index, WpsOPProtoBuf.Version value) {
                copyOnWrite();
                instance.addFuncVersions(index, value);
                return this;
            }

            public Builder addFuncVersions(WpsOPProtoBuf.Version.Builder builderForValue) {
                copyOnWrite();
                instance.addFuncVersions(builderForValue);
                return this;
            }

            public Builder addFuncVersions(int index, WpsOPProtoBuf.Version.Builder builderForValue) {
                copyOnWrite();
                instance.addFuncVersions(index, builderForValue);
                return this;
            }

            public Builder addAllFuncVersions(Iterable<? extends WpsOPProtoBuf.Version> values) {
                copyOnWrite();
                instance.addAllFuncVersions(values);
                return this;
            }

            public Builder clearFuncVersions() {
                copyOnWrite();
                instance.clearFuncVersions();
                return this;
            }

            public Builder removeFuncVersions(int index) {
                copyOnWrite();
                instance.removeFuncVersions(index);
                return this;
            }
        }
    }

    public interface VersionOrBuilder
            extends MessageLiteOrBuilder {

        int getId();

        String getV();

        ByteString getVBytes();
    }

    public static final class Version
            extends GeneratedMessageLite<Version, Version.Builder> implements VersionOrBuilder {
        public static final int ID_FIELD_NUMBER = 1;
        public static final int V_FIELD_NUMBER = 2;
        private static final Version DEFAULT_INSTANCE = new Version();
        private static volatile Parser<Version> PARSER;
        private int id_;
        private String v_ = "";

        static {
            GeneratedMessageLite.registerDefaultInstance(Version.class, DEFAULT_INSTANCE);
        }

        private Version() {
        }

        private void setId(int value) {
            this.id_ = value;
        }

        private void clearId() {
            this.id_ = 0;
        }

        private void setV(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.v_ = value;
        }

        private void setVBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
            this.v_ = value.toStringUtf8();
        }

        private void clearV() {
            this.v_ = getDefaultInstance().getV();
        }

        public static Version getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(Version prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static Version parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Version parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Version parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Version parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Version parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Version parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Version parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Version parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Version parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static Version parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Version parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Version parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Parser<Version> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        public int getId() {
            return this.id_;
        }

        @Override
        public String getV() {
            return this.v_;
        }

        @Override
        public ByteString getVBytes() {
            return ByteString.copyFromUtf8(this.v_);
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Version();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    Object[] objects = {"id_", "v_"};
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0004\u0002Ȉ", objects);

                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<Version> parser = PARSER;
                    if (parser == null) {
                        synchronized (Version.class) {
                            parser = PARSER;
                            if (parser == null) {
                                PARSER = parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return Byte.valueOf((byte) 1);
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
            }
            throw new UnsupportedOperationException();
        }

        public static final class Builder
                extends GeneratedMessageLite.Builder<Version, Builder> implements WpsOPProtoBuf.VersionOrBuilder {
            private Builder() {
                super(WpsOPProtoBuf.Version.DEFAULT_INSTANCE);
            }

            @Override
            public int getId() {
                return instance.getId();
            }

            public Builder setId(int value) {
                copyOnWrite();
                instance.setId(value);
                return this;
            }

            public Builder clearId() {
                copyOnWrite();
                instance.clearId();
                return this;
            }

            @Override
            public String getV() {
                return instance.getV();
            }

            @Override
            public ByteString getVBytes() {
                return instance.getVBytes();
            }

            public Builder setV(String value) {
                copyOnWrite();
                instance.setV(value);
                return this;
            }

            public Builder setVBytes(ByteString value) {
                copyOnWrite();
                instance.setVBytes(value);
                return this;
            }

            public Builder clearV() {
                copyOnWrite();
                instance.clearV();
                return this;
            }
        }
    }

    public interface ProtoBufClientValueOrBuilder
            extends MessageLiteOrBuilder {

        List<WpsOPProtoBuf.ProtoBufFuncValue> getParamsList();

        WpsOPProtoBuf.ProtoBufFuncValue getParams(int index);

        int getParamsCount();
    }

    public static final class ProtoBufClientValue
            extends GeneratedMessageLite<ProtoBufClientValue, ProtoBufClientValue.Builder> implements ProtoBufClientValueOrBuilder {
        public static final int PARAMS_FIELD_NUMBER = 1;
        private static final ProtoBufClientValue DEFAULT_INSTANCE = new ProtoBufClientValue();
        private static volatile Parser<ProtoBufClientValue> PARSER;
        private Internal.ProtobufList<WpsOPProtoBuf.ProtoBufFuncValue> params_ = GeneratedMessageLite.emptyProtobufList();

        static {
            GeneratedMessageLite.registerDefaultInstance(ProtoBufClientValue.class, DEFAULT_INSTANCE);
        }

        private ProtoBufClientValue() {
        }

        private void ensureParamsIsMutable() {
            Internal.ProtobufList<WpsOPProtoBuf.ProtoBufFuncValue> tmp = this.params_;
            if (!tmp.isModifiable()) {
                this.params_ = GeneratedMessageLite.mutableCopy(tmp);
            }
        }

        private void setParams(int index, WpsOPProtoBuf.ProtoBufFuncValue value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureParamsIsMutable();
            this.params_.set(index, value);
        }

        private void addParams(WpsOPProtoBuf.ProtoBufFuncValue value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureParamsIsMutable();
            this.params_.add(value);
        }

        private void addParams(int index, WpsOPProtoBuf.ProtoBufFuncValue value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureParamsIsMutable();
            this.params_.add(index, value);
        }

        private void addAllParams(Iterable<? extends WpsOPProtoBuf.ProtoBufFuncValue> values) {
            ensureParamsIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(values, this.params_);
        }

        private void clearParams() {
            this.params_ = GeneratedMessageLite.emptyProtobufList();
        }

        private void removeParams(int index) {
            ensureParamsIsMutable();
            this.params_.remove(index);
        }

        private void setParams(int index, WpsOPProtoBuf.ProtoBufFuncValue.Builder builder) {
            ensureParamsIsMutable();
            this.params_.set(index, builder.build());
        }

        private void addParams(WpsOPProtoBuf.ProtoBufFuncValue.Builder builder) {
            ensureParamsIsMutable();
            this.params_.add(builder.build());
        }

        private void addParams(int index, WpsOPProtoBuf.ProtoBufFuncValue.Builder builder) {
            ensureParamsIsMutable();
            this.params_.add(index, builder.build());
        }

        public static ProtoBufClientValue getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(ProtoBufClientValue prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static ProtoBufClientValue parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ProtoBufClientValue parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ProtoBufClientValue parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ProtoBufClientValue parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ProtoBufClientValue parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ProtoBufClientValue parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ProtoBufClientValue parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ProtoBufClientValue parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ProtoBufClientValue parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ProtoBufClientValue parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ProtoBufClientValue parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ProtoBufClientValue parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Parser<ProtoBufClientValue> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        public List<WpsOPProtoBuf.ProtoBufFuncValue> getParamsList() {
            return this.params_;
        }

        public List<? extends WpsOPProtoBuf.ProtoBufFuncValueOrBuilder> getParamsOrBuilderList() {
            return this.params_;
        }

        @Override
        public int getParamsCount() {
            return this.params_.size();
        }

        @Override
        public WpsOPProtoBuf.ProtoBufFuncValue getParams(int index) {
            return this.params_.get(index);
        }

        public WpsOPProtoBuf.ProtoBufFuncValueOrBuilder getParamsOrBuilder(int index) {
            return this.params_.get(index);
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new ProtoBufClientValue();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    Object[] objects = {"params_", WpsOPProtoBuf.ProtoBufFuncValue.class};
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u001b", objects);

                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<ProtoBufClientValue> parser = PARSER;
                    if (parser == null) {
                        synchronized (ProtoBufClientValue.class) {
                            parser = PARSER;
                            if (parser == null) {
                                PARSER = parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return Byte.valueOf((byte) 1);
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
            }
            throw new UnsupportedOperationException();
        }

        public static final class Builder
                extends GeneratedMessageLite.Builder<ProtoBufClientValue, Builder> implements WpsOPProtoBuf.ProtoBufClientValueOrBuilder {
            private Builder() {
                super(WpsOPProtoBuf.ProtoBufClientValue.DEFAULT_INSTANCE);
            }

            @Override
            public List<WpsOPProtoBuf.ProtoBufFuncValue> getParamsList() {
                return Collections.unmodifiableList(instance.getParamsList());
            }

            @Override
            public int getParamsCount() {
                return instance.getParamsCount();
            }

            @Override
            public WpsOPProtoBuf.ProtoBufFuncValue getParams(int index) {
                return instance.getParams(index);
            }

            public Builder setParams(int index, WpsOPProtoBuf.ProtoBufFuncValue value) {
                copyOnWrite();
                instance.setParams(index, value);
                return this;
            }

            public Builder setParams(int index, WpsOPProtoBuf.ProtoBufFuncValue.Builder builderForValue) {
                copyOnWrite();
                instance.setParams(index, builderForValue);
                return this;
            }

            public Builder addParams(WpsOPProtoBuf.ProtoBufFuncValue value) {
                copyOnWrite();
                instance.addParams(value);
                return this;
            }

            public Builder addParams(int index, WpsOPProtoBuf.ProtoBufFuncValue value) {
                copyOnWrite();
                instance.addParams(index, value);
                return this;
            }

            public Builder addParams(WpsOPProtoBuf.ProtoBufFuncValue.Builder builderForValue) {
                copyOnWrite();
                instance.addParams(builderForValue);
                return this;
            }

            public Builder addParams(int index, WpsOPProtoBuf.ProtoBufFuncValue.Builder builderForValue) {
                copyOnWrite();
                instance.addParams(index, builderForValue);
                return this;
            }

            public Builder addAllParams(Iterable<? extends WpsOPProtoBuf.ProtoBufFuncValue> values) {
                copyOnWrite();
                instance.addAllParams(values);
                return this;
            }

            public Builder clearParams() {
                copyOnWrite();
                instance.clearParams();
                return this;
            }

            public Builder removeParams(int index) {
                copyOnWrite();
                instance.removeParams(index);
                return this;
            }
        }
    }

    public interface ProtoBufFuncValueOrBuilder
            extends MessageLiteOrBuilder {

        int getId();

        String getFuncName();

        ByteString getFuncNameBytes();

        String getStatus();

        ByteString getStatusBytes();

        List<WpsOPProtoBuf.ProtoBufExtraData> getExtrasList();

        WpsOPProtoBuf.ProtoBufExtraData getExtras(int index);

        int getExtrasCount();

        int getResult();

        String getFuncVersions();

        ByteString getFuncVersionsBytes();
    }

    public static final class ProtoBufFuncValue
            extends GeneratedMessageLite<ProtoBufFuncValue, ProtoBufFuncValue.Builder> implements ProtoBufFuncValueOrBuilder {
        public static final int ID_FIELD_NUMBER = 1;
        public static final int FUNCNAME_FIELD_NUMBER = 2;
        public static final int STATUS_FIELD_NUMBER = 3;
        public static final int EXTRAS_FIELD_NUMBER = 4;
        public static final int RESULT_FIELD_NUMBER = 5;
        public static final int FUNCVERSIONS_FIELD_NUMBER = 6;
        private static final ProtoBufFuncValue DEFAULT_INSTANCE = new ProtoBufFuncValue();
        private static volatile Parser<ProtoBufFuncValue> PARSER;
        private int id_;
        private String funcName_ = "";
        private String status_ = "";
        private Internal.ProtobufList<WpsOPProtoBuf.ProtoBufExtraData> extras_ = GeneratedMessageLite.emptyProtobufList();
        private int result_;
        private String funcVersions_ = "";

        static {
            GeneratedMessageLite.registerDefaultInstance(ProtoBufFuncValue.class, DEFAULT_INSTANCE);
        }

        private ProtoBufFuncValue() {
        }

        private void setId(int value) {
            this.id_ = value;
        }

        private void clearId() {
            this.id_ = 0;
        }

        private void setFuncName(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.funcName_ = value;
        }

        private void setFuncNameBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
            this.funcName_ = value.toStringUtf8();
        }

        private void clearFuncName() {
            this.funcName_ = getDefaultInstance().getFuncName();
        }

        private void setStatus(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.status_ = value;
        }

        private void setStatusBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
            this.status_ = value.toStringUtf8();
        }

        private void clearStatus() {
            this.status_ = getDefaultInstance().getStatus();
        }

        private void ensureExtrasIsMutable() {
            Internal.ProtobufList<WpsOPProtoBuf.ProtoBufExtraData> tmp = this.extras_;
            if (!tmp.isModifiable()) {
                this.extras_ = GeneratedMessageLite.mutableCopy(tmp);
            }
        }

        private void setExtras(int index, WpsOPProtoBuf.ProtoBufExtraData value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureExtrasIsMutable();
            this.extras_.set(index, value);
        }

        private void addExtras(WpsOPProtoBuf.ProtoBufExtraData value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureExtrasIsMutable();
            this.extras_.add(value);
        }

        private void addExtras(int index, WpsOPProtoBuf.ProtoBufExtraData value) {
            if (value == null) {
                throw new NullPointerException();
            }
            ensureExtrasIsMutable();
            this.extras_.add(index, value);
        }

        private void addAllExtras(Iterable<? extends WpsOPProtoBuf.ProtoBufExtraData> values) {
            ensureExtrasIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(values, this.extras_);
        }

        private void clearExtras() {
            this.extras_ = GeneratedMessageLite.emptyProtobufList();
        }

        private void removeExtras(int index) {
            ensureExtrasIsMutable();
            this.extras_.remove(index);
        }

        private void setResult(int value) {
            this.result_ = value;
        }

        private void clearResult() {
            this.result_ = 0;
        }

        private void setFuncVersions(String value) {
            if (value == null) {
                throw new NullPointerException();
            }
            this.funcVersions_ = value;
        }

        private void setFuncVersionsBytes(ByteString value) {
            if (value == null) {
                throw new NullPointerException();
            }
            com.google.protobuf.AbstractMessageLite.checkByteStringIsUtf8(value);
            this.funcVersions_ = value.toStringUtf8();
        }

        private void clearFuncVersions() {
            this.funcVersions_ = getDefaultInstance().getFuncVersions();
        }

        private void setExtras(int index, WpsOPProtoBuf.ProtoBufExtraData.Builder builder) {
            ensureExtrasIsMutable();
            this.extras_.set(index, builder.build());
        }

        private void addExtras(WpsOPProtoBuf.ProtoBufExtraData.Builder builder) {
            ensureExtrasIsMutable();
            this.extras_.add(builder.build());
        }

        private void addExtras(int index, WpsOPProtoBuf.ProtoBufExtraData.Builder builder) {
            ensureExtrasIsMutable();
            this.extras_.add(index, builder.build());
        }

        public static ProtoBufFuncValue getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(ProtoBufFuncValue prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static ProtoBufFuncValue parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ProtoBufFuncValue parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ProtoBufFuncValue parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ProtoBufFuncValue parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ProtoBufFuncValue parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ProtoBufFuncValue parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ProtoBufFuncValue parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ProtoBufFuncValue parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ProtoBufFuncValue parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ProtoBufFuncValue parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ProtoBufFuncValue parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ProtoBufFuncValue parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Parser<ProtoBufFuncValue> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        public int getId() {
            return this.id_;
        }

        @Override
        public String getFuncName() {
            return this.funcName_;
        }

        @Override
        public ByteString getFuncNameBytes() {
            return ByteString.copyFromUtf8(this.funcName_);
        }

        @Override
        public String getStatus() {
            return this.status_;
        }

        @Override
        public ByteString getStatusBytes() {
            return ByteString.copyFromUtf8(this.status_);
        }

        @Override
        public List<WpsOPProtoBuf.ProtoBufExtraData> getExtrasList() {
            return this.extras_;
        }

        public List<? extends WpsOPProtoBuf.ProtoBufExtraDataOrBuilder> getExtrasOrBuilderList() {
            return this.extras_;
        }

        @Override
        public int getExtrasCount() {
            return this.extras_.size();
        }

        @Override
        public WpsOPProtoBuf.ProtoBufExtraData getExtras(int index) {
            return this.extras_.get(index);
        }

        public WpsOPProtoBuf.ProtoBufExtraDataOrBuilder getExtrasOrBuilder(int index) {
            return this.extras_.get(index);
        }

        @Override
        public int getResult() {
            return this.result_;
        }

        @Override
        public String getFuncVersions() {
            return this.funcVersions_;
        }

        @Override
        public ByteString getFuncVersionsBytes() {
            return ByteString.copyFromUtf8(this.funcVersions_);
        }

        @Override
        protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new ProtoBufFuncValue();
                case NEW_BUILDER:
                    return new Builder();
                case BUILD_MESSAGE_INFO:
                    Object[] objects = {"id_", "funcName_", "status_", "extras_", WpsOPProtoBuf.ProtoBufExtraData.class, "result_", "funcVersions_"};

                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0006\u0000\u0000\u0001\u0006\u0006\u0000\u0001\u0000\u0001\u0004\u0002Ȉ\u0003Ȉ\u0004\u001b\u0005\u0004\u0006Ȉ", objects);
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<ProtoBufFuncValue> parser = PARSER;
                    if (parser == null) {
                        synchronized (ProtoBufFuncValue.class) {
                            parser = PARSER;
                            if (parser == null) {
                                PARSER = parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return Byte.valueOf((byte) 1);
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
            }
            throw new UnsupportedOperationException();
        }

        public static final class Builder
                extends GeneratedMessageLite.Builder<ProtoBufFuncValue, Builder> implements WpsOPProtoBuf.ProtoBufFuncValueOrBuilder {
            private Builder() {
                super(WpsOPProtoBuf.ProtoBufFuncValue.DEFAULT_INSTANCE);
            }

            @Override
            public int getId() {
                return instance.getId();
            }

            public Builder setId(int value) {
                copyOnWrite();
                instance.setId(value);
                return this;
            }

            public Builder clearId() {
                copyOnWrite();
                instance.clearId();
                return this;
            }

            @Override
            public String getFuncName() {
                return instance.getFuncName();
            }

            @Override
            public ByteString getFuncNameBytes() {
                return instance.getFuncNameBytes();
            }

            public Builder setFuncName(String value) {
                copyOnWrite();
                instance.setFuncName(value);
                return this;
            }

            public Builder setFuncNameBytes(ByteString value) {
                copyOnWrite();
                instance.setFuncNameBytes(value);
                return this;
            }

            public Builder clearFuncName() {
                copyOnWrite();
                instance.clearFuncName();
                return this;
            }

            @Override
            public String getStatus() {
                return instance.getStatus();
            }

            @Override
            public ByteString getStatusBytes() {
                return instance.getStatusBytes();
            }

            public Builder setStatus(String value) {
                copyOnWrite();
                instance.setStatus(value);
                return this;
            }

            public Builder setStatusBytes(ByteString value) {
                copyOnWrite();
                instance.setStatusBytes(value);
                return this;
            }

            public Builder clearStatus() {
                copyOnWrite();
                instance.clearStatus();
                return this;
            }

            @Override
            public List<WpsOPProtoBuf.ProtoBufExtraData> getExtrasList() {
                return Collections.unmodifiableList(instance.getExtrasList());
            }

            @Override
            public int getExtrasCount() {
                return instance.getExtrasCount();
            }

            @Override
            public WpsOPProtoBuf.ProtoBufExtraData getExtras(int index) {
                return instance.getExtras(index);
            }

            public Builder setExtras(int index, WpsOPProtoBuf.ProtoBufExtraData value) {
                copyOnWrite();
                instance.setExtras(index, value);
                return this;
            }

            public Builder setExtras(int index, WpsOPProtoBuf.ProtoBufExtraData.Builder builderForValue) {
                copyOnWrite();
                instance.setExtras(index, builderForValue);
                return this;
            }

            public Builder addExtras(WpsOPProtoBuf.ProtoBufExtraData value) {
                copyOnWrite();
                instance.addExtras(value);
                return this;
            }

            public Builder addExtras(int index, WpsOPProtoBuf.ProtoBufExtraData value) {
                copyOnWrite();
                instance.addExtras(index, value);
                return this;
            }

            public Builder addExtras(WpsOPProtoBuf.ProtoBufExtraData.Builder builderForValue) {
                copyOnWrite();
                instance.addExtras(builderForValue);
                return this;
            }

            public Builder addExtras(int index, WpsOPProtoBuf.ProtoBufExtraData.Builder builderForValue) {
                copyOnWrite();
                instance.addExtras(index, builderForValue);
                return this;
            }

            public Builder addAllExtras(Iterable<? extends WpsOPProtoBuf.ProtoBufExtraData> values) {
                copyOnWrite();
                instance.addAllExtras(values);
                return this;
            }

            public Builder clearExtras() {
                copyOnWrite();
                instance.clearExtras();
                return this;
            }

            public Builder removeExtras(int index) {
                copyOnWrite();
                instance.removeExtras(index);
                return this;
            }

            @Override
            public int getResult() {
                return instance.getResult();
            }

            public Builder setResult(int value) {
                copyOnWrite();
                instance.setResult(value);
                return this;
            }

            public Builder clearResult() {
                copyOnWrite();
                instance.clearResult();
                return this;
            }

            @Override
            public String getFuncVersions() {
                return instance.getFuncVersions();
            }

            @Override
            public ByteString getFuncVersionsBytes() {
                return instance.getFuncVersionsBytes();
            }

            public Builder setFuncVersions(String value) {
                copyOnWrite();
                instance.setFuncVersions(value);
                return this;
            }

            public Builder setFuncVersionsBytes(ByteString value) {
                copyOnWrite();
                instance.setFuncVersionsBytes(value);
                return this;
            }

            public Builder clearFuncVersions() {
                copyOnWrite();
                instance.clearFuncVersions();
                return this;
            }
        }
    }
}
