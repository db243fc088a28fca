package app.token;

import com.valrevia.sdk.ValreViaManager;
import com.yy.mobile.framework.revenuesdk.baseapi.IToken;

import kotlin.text.Charsets;

import org.jetbrains.annotations.NotNull;

import app.BaseDialog;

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
    public final String onUpdateToken() {
        // The encoder is cast to BaseDialog, so any TokenSource that is not a BaseDialog throws
        // ClassCastException here.
        byte[] token = ((BaseDialog) encoder).buildToken(ValreViaManager.INSTANCE.getUid());
        // The token bytes are decoded as UTF-8 to give the SDK a string.
        return new String(token, Charsets.UTF_8);
    }
}
