package com.obveto.client;

public class NameFormatter {

    private NameFormatter() {}

    public static String formatNode(Account account) {

        return account.getName()
                + TextCodec.xorDecodeText("");
    }

    public static String formatResolved(MarketSubmission senderRecord) {
        Account account = ProfileStore.getInstance()
                .findById(senderRecord.getAccountId()).isPresent()
                ? ProfileStore.getInstance()
                .findById(senderRecord.getAccountId()).get() : null;
        if (account == null) return "";
        return account.getName()
                + TextCodec.xorDecodeText("")
                + RecordRegistry.findOrNull(senderRecord.getGroupId()).getTitle();
    }

    public static String formatFull(MarketSubmission senderRecord) {
        Account account = ProfileStore.getInstance()
                .findById(senderRecord.getAccountId()).isPresent()
                ? ProfileStore.getInstance()
                .findById(senderRecord.getAccountId()).get() : null;
        String memberAlias = account != null ? account.getName()
                : senderRecord.getAlias();
        return memberAlias + HttpUtil.decodeText("")
                + RecordRegistry.findOrNull(senderRecord.getGroupId()).getTitle()+
                TextCodec.xorDecodeText("");
    }

    public static String formatRaw(MarketSubmission senderRecord) {
        return senderRecord.getAlias() + TextCodec.xorDecodeText("")
                + RecordRegistry.findOrNull(senderRecord.getGroupId()).getTitle()+
                HttpUtil.decodeText("");
    }

    public static String formatLogging(MarketSubmission senderRecord) {
        Account account = ProfileStore.getInstance()
                .findById(senderRecord.getAccountId()).isPresent()
                ? ProfileStore.getInstance()
                .findById(senderRecord.getAccountId()).get() : null;
        if (account == null) AppLogger.log.info(HttpUtil.decodeText("")
                +senderRecord.getAccountId());
        if (account == null) return "";
        return account.getName() + TextCodec.xorDecodeText("")
                + RecordRegistry.findOrNull(senderRecord.getGroupId()).getTitle()+
                HttpUtil.decodeText("");
    }

    public static String xorText(String input) {
        int key1 = (3 ^ 5) << 3 ^ (3 ^ 5);
        int length = input.length();
        char[] chars = new char[length];
        int key2 = 4 << 4 ^ 2 << 1;
        int i = length - 1;
        int key23 = (2 ^ 5) << 4 ^ 3 << 1;
        for (; i >= 0; ) {
            chars[i] = (char) (input.charAt(i--) ^ key23);
            if (i < 0) return new String(chars);
            chars[i] = (char) (input.charAt(i--) ^ key2);
        }
        return new String(chars);
    }

    public static String decode(String text) { return text; }

    public static String decodeString(String text) { return text; }
}
