package com.obveto.client;

public class NameFormatter {

    private NameFormatter() {}

    public static String formatNode(Account Account) {

        return Account.getName()
                + TextCodec.xorDecodeText("");
    }

    public static String formatResolved(MarketSubmission senderRecord) {
        Account Account = RecordRepository2.getInstance()
                .findById(senderRecord.getAccountId()).isPresent()
                ? RecordRepository2.getInstance()
                .findById(senderRecord.getAccountId()).get() : null;
        if (Account == null) return "";
        return Account.getName()
                + TextCodec.xorDecodeText("")
                + RecordRegistry.findOrNull(senderRecord.getGroupId()).getTitle();
    }

    public static String formatFull(MarketSubmission senderRecord) {
        Account Account = RecordRepository2.getInstance()
                .findById(senderRecord.getAccountId()).isPresent()
                ? RecordRepository2.getInstance()
                .findById(senderRecord.getAccountId()).get() : null;
        String memberAlias = Account != null ? Account.getName()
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
        Account Account = RecordRepository2.getInstance()
                .findById(senderRecord.getAccountId()).isPresent()
                ? RecordRepository2.getInstance()
                .findById(senderRecord.getAccountId()).get() : null;
        if (Account == null) AppLogger.log.info(HttpUtil.decodeText("")
                +senderRecord.getAccountId());
        if (Account == null) return "";
        return Account.getName() + TextCodec.xorDecodeText("")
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
