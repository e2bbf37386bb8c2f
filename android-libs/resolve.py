#!/usr/bin/env python3
"""Resolves the app's libraries (roots.txt: group artifact version, "pin" to keep that version) to one
version each, the highest that any POM asks for, as Gradle does, and prints the flat list
of <dependency> lines that android-libs/pom.xml lists (type aar or jar, from the POM's packaging and
what the registry holds), each without its transitive dependencies. Maven's own resolution can't do it: AndroidX POMs pin exact
versions that conflict, and some name AARs without a type. POMs are fetched into a cache folder.
Usage: python3 resolve.py roots.txt excluded.txt (group artifact pairs to leave out)"""
import re, sys, os, urllib.request, functools
REPO='https://repo.maven.apache.org/maven2'
CACHE=os.path.join(os.path.dirname(os.path.abspath(__file__)),'target','pom-cache')
os.makedirs(CACHE,exist_ok=True)
def fetch(path):
    f=os.path.join(CACHE,path.replace('/','_'))
    if os.path.exists(f): 
        d=open(f,'rb').read(); return None if d==b'MISSING' else d.decode('utf-8','replace')
    try:
        d=urllib.request.urlopen(REPO+'/'+path,timeout=60).read()
    except Exception as e:
        open(f,'wb').write(b'MISSING'); return None
    open(f,'wb').write(d); return d.decode('utf-8','replace')
def exists(path):
    f=os.path.join(CACHE,'HEAD_'+path.replace('/','_'))
    if os.path.exists(f): return open(f).read()=='1'
    try:
        req=urllib.request.Request(REPO+'/'+path,method='HEAD'); urllib.request.urlopen(req,timeout=60); r='1'
    except Exception: r='0'
    open(f,'w').write(r); return r=='1'
def ppath(g,a,v,ext='pom'): return f"{g.replace('.','/')}/{a}/{v}/{a}-{v}.{ext}"
def tag(x,k):
    m=re.search(rf'<{k}>\s*(.*?)\s*</{k}>',x,re.S); return m.group(1) if m else None
@functools.lru_cache(None)
def pom(g,a,v):
    t=fetch(ppath(g,a,v))
    if t is None: raise Exception(f'no pom {g}:{a}:{v}')
    t=re.sub(r'<!--.*?-->','',t,flags=re.S)
    props={}
    par=re.search(r'<parent>(.*?)</parent>',t,re.S)
    if par:
        pg,pa,pv=tag(par.group(1),'groupId'),tag(par.group(1),'artifactId'),tag(par.group(1),'version')
        pp=pom(pg,pa,pv); props.update(pp['props']); mgmt=dict(pp['mgmt'])
    else: mgmt={}
    pr=re.search(r'<properties>(.*?)</properties>',t,re.S)
    if pr:
        for k,val in re.findall(r'<([\w.\-]+)>(.*?)</\1>',pr.group(1),re.S): props[k]=val.strip()
    props['project.version']=v; props['pom.version']=v; props['project.groupId']=g
    def sub(s):
        if s is None: return s
        for _ in range(5): s=re.sub(r'\$\{([^}]+)\}',lambda m: props.get(m.group(1),m.group(0)),s)
        return s
    dm=re.search(r'<dependencyManagement>(.*?)</dependencyManagement>',t,re.S)
    if dm:
        for d in re.findall(r'<dependency>(.*?)</dependency>',dm.group(1),re.S):
            dg,da,dv=sub(tag(d,'groupId')),sub(tag(d,'artifactId')),sub(tag(d,'version'))
            if sub(tag(d,'scope'))=='import':
                try: mgmt.update(pom(dg,da,dv)['mgmt'])
                except Exception: pass
            else: mgmt[(dg,da)]=dv
    body=re.sub(r'<dependencyManagement>.*?</dependencyManagement>','',t,flags=re.S)
    body=re.sub(r'<build>.*?</build>','',body,flags=re.S); body=re.sub(r'<profiles>.*?</profiles>','',body,flags=re.S)
    deps=[]
    m=re.search(r'<dependencies>(.*?)</dependencies>',body,re.S)
    if m:
        for d in re.findall(r'<dependency>(.*?)</dependency>',m.group(1),re.S):
            dg,da,dv=sub(tag(d,'groupId')),sub(tag(d,'artifactId')),sub(tag(d,'version'))
            sc=sub(tag(d,'scope')) or 'compile'; opt=sub(tag(d,'optional'))
            if sc in('test','provided','system','import') or opt=='true': continue
            if sub(tag(d,'type')) == 'pom': continue
            if dv is None: dv=mgmt.get((dg,da))
            if dv is None: print('noversion',g,a,v,dg,da,file=sys.stderr); continue
            excl=set(re.findall(r'<exclusion>\s*<groupId>(.*?)</groupId>\s*<artifactId>(.*?)</artifactId>',d,re.S))
            deps.append((dg,da,dv,sc))
    return {'props':props,'mgmt':mgmt,'deps':deps,'packaging':sub(tag(re.sub(r'<parent>.*?</parent>','',body,flags=re.S),'packaging')) or 'jar'}
def vkey(v):
    v=v.strip('[]() ').split(',')[0]
    parts=re.split(r'[.\-]',v)
    out=[]
    for p in parts:
        if p.isdigit(): out.append((1,int(p),''))
        else:
            q={'alpha':-4,'beta':-3,'rc':-2}.get(re.sub(r'\d','',p).lower(),-1)
            out.append((0,q,p))
    return out+[(1,0,'')]*3 if all(x[0]==1 for x in out) else out
def clean(v): return v.strip('[]() ').split(',')[0]
roots=[l.split() for l in open(sys.argv[1]) if l.strip() and not l.startswith('#')]
pinned={}
ver={}
for r in roots:
    g,a,v=r[0],r[1],r[2]; ver[(g,a)]=v; pinned[(g,a)]= len(r)>3 and r[3]=='pin'
excluded=set(tuple(l.split()[:2]) for l in open(sys.argv[2]) if l.strip()) if len(sys.argv)>2 else set()
changed=True
while changed:
    changed=False
    for (g,a),v in list(ver.items()):
        for dg,da,dv,sc in pom(g,a,v)['deps']:
            if (dg,da) in excluded: continue
            dv=clean(dv)
            if (dg,da) not in ver or (not pinned.get((dg,da)) and vkey(dv)>vkey(ver[(dg,da)])):
                ver[(dg,da)]=dv; changed=True
res=[]
for (g,a),v in sorted(ver.items()):
    p=pom(g,a,v)['packaging']
    if p=='aar' or (not exists(ppath(g,a,v,'jar')) and exists(ppath(g,a,v,'aar'))): t='aar'
    elif p in('pom',) and not exists(ppath(g,a,v,'jar')): t='pom'
    else: t='jar'
    res.append((g,a,v,t))
for g,a,v,t in res:
    if (g,a) in excluded: continue
    ty='' if t=='jar' else f'<type>{t}</type>'
    print(f'    <dependency><groupId>{g}</groupId><artifactId>{a}</artifactId><version>{v}</version>{ty}<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>')
