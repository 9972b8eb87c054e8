package ui;

import java.io.File;
import java.io.IOException;

import net.contentobjects.jnotify.JNotifyListener;

public final class FileWatcher implements JNotifyListener{
    public IndexFileMap uim;

    private void renameChildren(File dir, String oldRoot, String newRoot) throws IOException{
        File files[] = dir.listFiles();
        if(files == null)return;
        int i = files.length;
        for(int arrayLen = 0; arrayLen < i; arrayLen++){
            File child = files[arrayLen];
            String childPath = child.getCanonicalPath();
            String oldPath = childPath.replace(oldRoot, newRoot);
            uim.addNameIndexed(oldPath);
            uim.addContentIndexed(childPath);
            if(!child.isDirectory())continue;
            renameChildren(child, oldRoot, newRoot);
        }
    }

    private void touchTree(File file) throws IOException{
        if(!file.exists())return;
        uim.addContentIndexed(file.getCanonicalPath());
        if(!file.isDirectory())return;
        File files[] = file.listFiles();
        if(files == null)return;
        int i = files.length;
        for(int j = 0;j < i;j++){
            File child = files[j];
            touchTree(child);
        }
        return;
    }

    public final void fileCreated(int watchId, String rootPath, String targetName){

        try {
            String str=AppUtil.joinPath(rootPath, targetName);
            if(AppUtil.debugMode){
                System.out.println("creating " + str);
            }
            touchTree(new File(str));
            if(!AppUtil.debugMode)
                return;
            System.out.println(uim.toString());
        }catch(Exception e){
            AppUtil.logDebug(e.getMessage());
        }
    }

    public final void fileDeleted(int watchId, String rootPath, String targetName){
        try{
            String str=AppUtil.joinPath(rootPath, targetName);
            if(AppUtil.debugMode)
                System.out.println((new StringBuilder()).append("deleting ").append(str).append("root:").append(rootPath).toString());
            uim.addNameIndexed(str);
        }catch(Exception e){
            if(AppUtil.debugMode)
                System.out.println(e.getMessage());
        }
        if(AppUtil.debugMode)
            System.out.println(uim.toString());
    }

    public final void fileRenamed(int watchId, String rootPath, String oldName, String newName){
        try{
            String str1=AppUtil.joinPath(rootPath, oldName);
            String str2=AppUtil.joinPath(rootPath, newName);
            if(AppUtil.debugMode)
                System.out.println("wd=" + String.valueOf(watchId) + "renaming " + str1 + "->" +str2);
            File renamedFile=new File(str2);
            uim.addNameIndexed(str1);
            uim.addContentIndexed(str2);
            if(renamedFile.isDirectory()){
                renameChildren(renamedFile, str2, str1);
            }
        }catch(Exception e){
            AppUtil.logDebug(e.getMessage());
        }
        if(AppUtil.debugMode)
            System.out.println(uim.toString());
    }

    public final void fileModified(int watchId, String rootPath, String targetName){
        String str=AppUtil.joinPath(rootPath, targetName);
        if(AppUtil.debugMode)
            System.out.println((new StringBuilder()).append("Modifying ").append(str).toString());
        File modifiedFile=new File(str);
        if(modifiedFile.exists())
            uim.addContentIndexed(str);
        if(AppUtil.debugMode)
            System.out.println(uim.toString());
    }
}
