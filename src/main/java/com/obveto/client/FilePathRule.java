/*
 * Validates and prepares a file chosen for an upload field against a list of UploadValidator
 * rules, and renders those rules as text. prepareImage checks the path, then asks the subclass's
 * resolveFile whether checking applies. When some rule is an ImageVariants, it copies the file
 * into IoUtils2.getBaseDir() under a random name, rescales the copy to a chosen variant, and keeps
 * converting it until it fits the byte limit. buildDescription, buildSummary and buildHeader each
 * walk the same items list to build text from extensions, variant sizes and maximum sizes.
 */
package com.obveto.client;

import com.coolchuan.client.CoolClient;

import java.io.File;
import java.util.List;

import javafx.scene.image.Image;

import org.apache.log4j.Logger;

public abstract class FilePathRule<T> extends ValidatedField<T> {

    private static final Logger logger = Logger.getLogger(FilePathRule.class);
    /**
     * Shared by every method below and set only by the constructor; prepareImage's image branch
     * and all three text builders iterate it, so it must be non-null by then.
     */
    public List<UploadValidator> items;


    /**
     * Returns null to reject, the original path when resolveFile says no checking applies, or
     * otherwise the absolute path of a processed copy.
     */
    public String prepareImage(String path){

        if(StringUtils2.isBlank(path)){
            return null;
        }

        if(!FileUtils2.isExistingFile(path)){
            return null;
        }

        // A null from the subclass hook means skip validation: the original path is returned
        // without copying or resizing.
        if(resolveFile(path)==null){
            //不校验
            return path;
        }

        String curExtension=FileUtil.getExtension(path);

        // An extension that FileUtils2.isAllowedName rejects stops here, before any copy is made.
        if(!FileUtils2.isAllowedName(curExtension)){
            return null;
        }

        //是图片
        if(items.stream().anyMatch(uploadValidator -> uploadValidator instanceof ImageVariants)){

            // All processing happens on a fresh copy in the base directory, so the file at the
            // given path is never rescaled or overwritten.
            File curFile = new File(path);
            File newFile;
            //当前格式
            if(items.stream().noneMatch(uploadValidator -> uploadValidator.isAllowedExtension(curExtension))){
                //新图片: 获取第一张图片格式
                ImageVariants imageVariants=(ImageVariants) items.stream().filter(uploadValidator -> uploadValidator instanceof ImageVariants).findAny().get();
                // No rule accepts the current extension, so the copy is named with the first
                // extension of an ImageVariants picked by findAny; only the name changes, since
                // the bytes are copied unchanged.
                newFile = new File(IoUtils2.getBaseDir(),IoUtils2.randomId()+ UrlUtil.xorString("")+imageVariants.getExtensions().get(0));
                FileUtil.copyFileToFile(new File(path),newFile);

            }else {
                //原图
                newFile = new File(IoUtils2.getBaseDir(),IoUtils2.randomId()+CoolClient.decode("")+FileUtil.getExtension(curFile.getName()));
                FileUtil.copyFileToFile(new File(path),newFile);
            }

            // resolveFile is asked again for the copy; null here returns the copy as it stands,
            // without scaling.
            if(resolveFile(newFile.getAbsolutePath())==null){
                return newFile.getAbsolutePath();
            }

            String resizeExtension=FileUtil.getExtension(newFile.getName());
            //匹配到的格式
            ImageVariants imageVariants=(ImageVariants) items.stream().filter(uploadValidator -> uploadValidator instanceof ImageVariants && uploadValidator.isAllowedExtension(resizeExtension)).findAny().orElse(null);
            // The copy's extension may be accepted only by a non-image rule, in which case no
            // image limits apply and the file is rejected.
            if(imageVariants==null){
                //不是图片格式
                return null;
            }



            Image image= ImageLoader.loadFileImage(newFile.getAbsolutePath());
            if(image==null){
                //图片文件错误
                return null;
            }


            // The loaded image's width and height, cut to int, pick the target Size from this
            // rule's variants.
            Size match=imageVariants.selectVariant((int)image.getWidth(),(int)image.getHeight());

            // Scales in place, with the copy as both source and destination; a failed scale
            // rejects the file.
            if(!ImageCopier.scaleImageFile(newFile,newFile,match.getWidth(),match.getHeight())){
                //压缩到合适的分辨率
                return null;
            }

            long size = newFile.length();
            // Each pass converts into a new temp file and accepts it only if it exists and is
            // strictly smaller, so the loop always ends. For example, with a 200 KB limit, 500 KB
            // going to 320 KB and then 190 KB stops at 190 KB, while a pass that fails to shrink
            // returns null.
            while (size>imageVariants.getMaxSize()){
                //小于最大文件
                File temp = new File(IoUtils2.getBaseDir(), IoUtils2.randomId()+ UrlUtil.xorString("") + resizeExtension);
                if (ImageCopier.convertImageFile(newFile, temp)&&temp.exists()&&temp.length()<size) {
                    size=temp.length();
                    newFile=temp;
                }else {
                    logger.info(CoolClient.decode("")+newFile);
                    return null;
                }
            }
            return newFile.getAbsolutePath();

        }else {
            // Without any ImageVariants rule, a file that passed the extension check is still
            // rejected.
            return null;
        }
    }

    public List<UploadValidator> getItems() {
        return items;
    }


    /**
     * For each item this appends a prefix chosen by whether all its extensions pass isAllowedName,
     * then its variant sizes (only when it has no default variant), then its joined extensions,
     * and then its size limit. A separator goes between items but not after the last one, and an
     * empty list gives "".
     */
    public String buildDescription(){
        String summary="";
        for (int i = 0; i < items.size(); i++) {

            UploadValidator item=items.get(i);

            if (item.getExtensions().stream().allMatch(FileUtils2::isAllowedName)) {
                summary+=UrlUtil.xorString("");
            }else {
                summary+=CoolClient.decode("");
            }

            if(item instanceof ImageVariants){
                if(!((ImageVariants) item).hasDefaultVariant()){

                    for (Size size : ((ImageVariants) item).getVariants()) {
                        summary+=size.getWidth()+UrlUtil.xorString("")+size.getHeight()+CoolClient.decode("");
                    }
                }
            }

            summary+=String.join(UrlUtil.xorString(""),item.getExtensions());

            // Long.MAX_VALUE marks a rule with no size limit, so no size text is added.
            if(item.getMaxSize()!=Long.MAX_VALUE){
                summary+=CoolClient.decode("")+IoUtils2.formatSize(item.getMaxSize());
            }

            if(i!=items.size()-1){
                summary+=UrlUtil.xorString("");
            }
        }
        return summary;
    }

    /**
     * Like buildDescription but with no prefix, and every item, the last included, ends with a
     * separator. When there is a limit, deleteCharAt drops the separator just appended after the
     * extensions, so that separator must be exactly one character.
     */
    public String buildSummary() {
        StringBuilder stringBuilder = new StringBuilder();

        for (int i = 0; i < items.size(); i++) {

            UploadValidator item=items.get(i);

            if(item instanceof ImageVariants){
                if(!((ImageVariants) item).hasDefaultVariant()){

                    for (Size size : ((ImageVariants) item).getVariants()) {
                        stringBuilder.append(size.getWidth()).append(CoolClient.decode("")).append(size.getHeight()).append(UrlUtil.xorString(""));
                    }
                }
            }

            stringBuilder.append(String.join(CoolClient.decode(""),item.getExtensions())).append(UrlUtil.xorString(""));

            if(item.getMaxSize()!=Long.MAX_VALUE){
                //去掉最后一个字符
                stringBuilder.deleteCharAt(stringBuilder.length()-1);
                stringBuilder.append(CoolClient.decode("")).append(IoUtils2.formatSize(item.getMaxSize())).append(UrlUtil.xorString(""));
            }
        }

        return stringBuilder.toString();
    }

    /**
     * Subclass hook: only whether the result is null matters to prepareImage, where null means the
     * path is not validated or processed.
     */
    public abstract String resolveFile(String path);

    /**
     * Only the first item can add a resolution, taken from its first variant unless that variant
     * is unbounded, and a first ImageVariants must have at least one variant. Every item's
     * extensions are then appended with no separator between items.
     */
    public String buildHeader() {
        String header = "";

        for (int i = 0; i < items.size(); i++) {
            UploadValidator item=items.get(i);
            //处理第一个图片的分辨率
            if(i==0){
                if(item instanceof ImageVariants){
                    Size first = ((ImageVariants) item).getVariants().get(0);
                    if(!first.isUnbounded()){
                        header=first.getWidth()+CoolClient.decode("")+first.getHeight()+UrlUtil.xorString("");
                    }

                }
            }

            header += String.join(CoolClient.decode(""), item.getExtensions());

        }
        return header;
    }

    public FilePathRule(boolean mandatory, List<UploadValidator> items) {
        super(mandatory);
        this.items = items;
    }


}
