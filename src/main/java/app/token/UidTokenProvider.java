/*
 * Supplies the SDK's token callback by encoding the current uid through an injected TokenSource
 * and turning the resulting bytes into UTF-8 text.
 */
package app.token;

import com.valrevia.sdk.ValreViaManager;
import com.yy.mobile.framework.revenuesdk.baseapi.IToken;

import java.nio.charset.StandardCharsets;

import org.jetbrains.annotations.NotNull;

/**
 * UidTokenProvider
 * <p>
 * 根据最新uid 生成token 给sdk
 */
public final class UidTokenProvider implements IToken {
    public final TokenSource encoder;

    public UidTokenProvider(TokenSource encoder) {
        this.encoder = encoder;
    }

    @NotNull
    @Override
    public String onUpdateToken() {
        // The uid is read again on each call, so every token refresh uses the latest uid.
        byte[] token = encoder.buildToken(ValreViaManager.INSTANCE.getUid());
        return new String(token, StandardCharsets.UTF_8);
    }
}
